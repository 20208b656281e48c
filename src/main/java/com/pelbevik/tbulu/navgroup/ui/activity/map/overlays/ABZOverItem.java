/*
 * A map point that carries an open flag, reported through isRealNode, which NodeLineOverlay uses
 * to choose the colour of the line segment drawn through it.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

public class ABZOverItem extends OverlayItem implements LocationUtil.GeoPointRender {

	private boolean isOpen;

	public ABZOverItem(GeoPoint gp, boolean isOpen) {
		// The title and snippet are left empty, so the item carries only a position and the flag.
		super(gp, "", "");
		this.isOpen = isOpen;

	}

	public GeoPoint getPoint() {
		return super.getPoint();
	}

	@Override
	public boolean isRealNode() {
		return isOpen;
	}
}
