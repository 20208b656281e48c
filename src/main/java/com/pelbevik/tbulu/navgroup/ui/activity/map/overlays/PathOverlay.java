/*
 * Draws an ordered list of points as one polyline on a Baidu map. Callers feed points with setList
 * or add. Each redraw in populate wipes the overlay's graphics, builds a single line from every
 * stored point and then refreshes the map view. onPause and onResume drop and rebuild the drawn
 * line, while the points stay in posItemsList.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径覆盖物: posItemsList 的点按顺序画成一条线. 创建时加入地图的覆盖物列表.
 */
public class PathOverlay extends GraphicsOverlay {

	/** 路径点 */
	protected List<LocationUtil.GeoPointRender> posItemsList = new ArrayList<LocationUtil.GeoPointRender>();
	/**
	 * The line style shared by every redraw: opaque RGB(34, 132, 186).
	 */
	protected Symbol lineSymbol;

	public PathOverlay(MapView mapView) {
		super(mapView);
		lineSymbol = new Symbol();
		Symbol.Color lineColor = lineSymbol.new Color();
		lineColor.red = 34;
		lineColor.green = 132;
		lineColor.blue = 186;
		lineColor.alpha = 255;
		// The width in pixels is 4 times the density, for example 8 px at density 2.0.
		lineSymbol.setLineSymbol(lineColor, (int) (4 * MainApplication.getContext().getDensity()));
		// Because the overlay adds itself here, a newly constructed overlay is already on the map.
		mapView.getOverlays().add(this);
	}

	/** 替换全部点, isPop 为 true 时重画 */
	public void setList(List<? extends LocationUtil.GeoPointRender> list, boolean isPop) {
		posItemsList.clear();
		if (list != null) {
			// Items are copied into the overlay's own list, so later changes to the caller's list
			// are not seen. A null list simply empties the path.
			posItemsList.addAll(list);
		}
		if (isPop) {
			populate();
		}
	}

	/** 在末尾加一个点并重画 */
	public void add(LocationUtil.GeoPointRender item) {
		posItemsList.add(item);
		populate();
	}

	protected void populate() {
		removeAll();
		// A line needs at least two points. With zero or one point the overlay stays empty, but
		// the map is still refreshed.
		if (posItemsList.size() > 1) {
			GeoPoint[] points = new GeoPoint[posItemsList.size()];
			for (int i = 0; i < points.length; i++) {
				points[i] = posItemsList.get(i).getPoint();
			}
			Geometry lineGeometry = new Geometry();
			lineGeometry.setPolyLine(points);
			setData(new Graphic(lineGeometry, lineSymbol));
		}
		mMapView.refresh();
	}

	/** 暂停时去掉线, 点保留, onResume 重画 */
	public void onPause() {
		removeAll();
	}

	public void onResume() {
		populate();
	}

	/** 清除所有点和线 */
	public void clear() {
		posItemsList.clear();
		populate();
	}
}
