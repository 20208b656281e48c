/*
 * Draws a route through ABZOverItem points as polylines in two colours: red through real nodes and
 * green through the others. populate walks the points in order, closes the current segment each
 * time the node kind changes, and adds each closed segment as one graphic. Neighbouring segments
 * share their boundary point, so the drawn line has no gaps. setBzList replaces the points and
 * redraws only when asked; addBz appends one point and always redraws.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 线覆盖物
 */
public class NodeLineOverlay extends PathOverlay {

	/**
	 * Green line used for segments through points that are not real nodes; the inherited
	 * lineSymbol is set to red here for real nodes.
	 */
	protected Symbol line2Symbol;

	public NodeLineOverlay(MapView mapView) {
		super(mapView);
		Symbol.Color lineSymbolColor = lineSymbol.new Color();
		lineSymbolColor.red = 230;
		lineSymbolColor.green = 0;
		lineSymbolColor.blue = 18;
		lineSymbolColor.alpha = 255;
		// The width is two density-independent pixels, truncated to an int: at density 1.5 this
		// gives 3 pixels.
		lineSymbol.setLineSymbol(lineSymbolColor, (int) (2 * MainApplication.getContext().getDensity()));
		line2Symbol = new Symbol();
		Symbol.Color line2SymbolColor = line2Symbol.new Color();
		line2SymbolColor.red = 20;
		line2SymbolColor.green = 145;
		line2SymbolColor.blue = 86;
		line2SymbolColor.alpha = 255;
		line2Symbol.setLineSymbol(line2SymbolColor, (int) (2 * MainApplication.getContext().getDensity()));
	}

	public void setBzList(List<ABZOverItem> pathList, boolean isPop) {
		posItemsList.clear();
		if (pathList != null) {
			for (ABZOverItem item : pathList) {
				posItemsList.add(item);
			}
		}
		if (isPop) {
			populate();
		}
	}

	public void addBz(ABZOverItem ABZOverItem) {
		posItemsList.add(ABZOverItem);
		populate();
	}

	@Override
	protected void populate() {
		removeAll();
		// With fewer than two points nothing is drawn, but the old graphics are still removed and
		// the map is refreshed.
		if (posItemsList != null && posItemsList.size() > 1) {
			int size = posItemsList.size();
			List<GeoPoint> lineList = new ArrayList<GeoPoint>();
			boolean isLine2 = false;
			for (int i = 0; i < size; i++) {
				LocationUtil.GeoPointRender item = posItemsList.get(i);
				if (item.isRealNode()) {
					if (lineList.size() > 0) {
						if (isLine2) {
							// setData copies and then clears lineList, so the previous point is
							// added back to start the next segment at the same place. For points
							// R1 R2 N3 R4, at N3 the segment R1–R2 is drawn red and the list
							// restarts with R2. At R4 the segment R2–N3 is drawn green and the
							// list restarts with N3. After the loop, N3–R4 is drawn red.
							setData(lineList, isLine2);
							lineList.add(posItemsList.get(i - 1).getPoint());
							isLine2 = false;
						}
					}
				} else {
					if (lineList.size() > 0) {
						if (!isLine2) {
							setData(lineList, isLine2);
							lineList.add(posItemsList.get(i - 1).getPoint());
							isLine2 = true;
						}
					}
				}
				lineList.add(item.getPoint());
			}
			if (lineList.size() > 0) {
				setData(lineList, isLine2);
			}
		}
		mMapView.refresh();
	}

	private void setData(List<GeoPoint> lineList, boolean isLine2) {
		int count = lineList.size();
		Geometry lineGeometry = new Geometry();
		GeoPoint[] lineGeoPoints = new GeoPoint[count];
		lineList.toArray(lineGeoPoints);
		// The list is cleared after copying, so populate can reuse it for the next segment.
		lineList.clear();
		lineGeometry.setPolyLine(lineGeoPoints);
		Graphic lineGraphic = new Graphic(lineGeometry, isLine2 ? line2Symbol : lineSymbol);
		setData(lineGraphic);
	}
}
