/*
 * A lock marker linked to a RoleOverItem for its id but placed at a point passed in separately,
 * which LockOverlay moves off the role's own position.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class LockOverItem extends OverlayItem {

	private RoleOverItem item;

	public LockOverItem(RoleOverItem user, GeoPoint gp) {
		super(gp, "", "");
		setAnchor(2);
		item = user;

	}

	public boolean update(RoleOverItem user, GeoPoint gp) {
		item = user;
		setGeoPoint(gp);
		// Always returns true.
		return true;
	}

	public long getId() {
		return item.getId();
	}
}
