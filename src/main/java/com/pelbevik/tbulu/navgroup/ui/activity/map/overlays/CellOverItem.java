/*
 * A cell-location marker that copies its position and id from a RoleOverItem, so that CellOverlay
 * can key it and move it by the role's id.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.OverlayItem;

public class CellOverItem extends OverlayItem {

	private RoleOverItem item;

	public CellOverItem(RoleOverItem user) {
		super(user.getPoint(), "", "");
		setAnchor(1);
		item = user;
	}

	public boolean update(RoleOverItem user) {
		item = user;
		setGeoPoint(user.getPoint());
		// Always returns true after taking the role's current point.
		return true;
	}

	public long getId() {
		return item.getId();
	}
}
