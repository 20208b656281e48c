/*
 * A map item that follows a Role: its point is taken from the role on creation and on each update,
 * and its ids come from the role to key the overlay map and the label bitmap cache.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.OverlayItem;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;

public class NameOverItem extends OverlayItem {

	private Role mRole;

	public NameOverItem(Role user) {
		super(user.getGeoPoint(), "", "");
		setAnchor(0.5f, user.isAnchorDown());// 设置居中
		mRole = user;
	}

	public boolean update(Role user) {
		setGeoPoint(user.getGeoPoint());
		// Always returns true, so NameOverlay reloads the marker on every update.
		this.mRole = user;
		return true;
	}

	public boolean update(float lat, float lon) {
		// The role is moved first and its point is then read back, so the item and the role agree.
		mRole.setLocation(lat, lon);
		setGeoPoint(mRole.getGeoPoint());
		return true;
	}

	public void update() {
		setGeoPoint(mRole.getGeoPoint());
	}

	public Role getUser() {
		return mRole;
	}

	public long getUId() {
		return mRole.getId();
	}

	public long getNameId() {
		return mRole.getNameId();
	}
}
