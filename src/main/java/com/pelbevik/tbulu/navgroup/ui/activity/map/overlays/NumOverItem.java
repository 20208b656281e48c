/*
 * A count badge linked either to a RoleOverItem or to a TreasureOverItem, with a different anchor
 * for each. Whichever is linked supplies the values returned by the getters.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class NumOverItem extends OverlayItem {

	private RoleOverItem item;
	private TreasureOverItem itemT;

	public NumOverItem(RoleOverItem user, GeoPoint gp) {
		super(gp, "", "");
		setAnchor(0.0F, 1.0F);
		item = user;

	}

	public NumOverItem(TreasureOverItem user, GeoPoint gp) {
		super(gp, "", "");
		setAnchor(0.3F, 0.7F);
		itemT = user;

	}

	public boolean update(RoleOverItem user, GeoPoint gp) {
		item = user;
		setGeoPoint(gp);
		return true;
	}

	public boolean update(TreasureOverItem user, GeoPoint gp) {
		itemT = user;
		setGeoPoint(gp);
		return true;
	}

	public long getUId() {
		// The role item is used when it is set; otherwise the treasure item is used.
		return item != null ? item.getId() : itemT.getId();
	}

	public long getNameId() {
		// Returns the child size of the linked item rather than a name id, with the role item
		// preferred.
		return item != null ? item.getChildSize() : itemT.getChildSize();
	}
}
