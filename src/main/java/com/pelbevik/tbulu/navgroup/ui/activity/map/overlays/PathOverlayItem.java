/*
 * Wraps a Baidu map overlay item as a path point for PathOverlay, exposes its GeoPoint through
 * GeoPointRender and always reports itself as a real node.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

/**
 * 路径上的一个点; PathOverlay 把它们按顺序连成线.
 */
public class PathOverlayItem extends OverlayItem implements LocationUtil.GeoPointRender {

	public PathOverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}

	@Override
	public GeoPoint getPoint() {
		return super.getPoint();
	}

	@Override
	public boolean isRealNode() {
		return true;
	}
}
