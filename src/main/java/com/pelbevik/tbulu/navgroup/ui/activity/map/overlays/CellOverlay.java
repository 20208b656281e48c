/*
 * Keeps at most one cell-location marker per role id, in a map held alongside the overlay's own
 * item list. addUser adds or moves the marker while the role's user is cell-located, and otherwise
 * removes it through mvMapItem, so the two collections stay in step. Taps go to the base class but
 * are reported as not handled. onPause empties both collections and detaches the overlay, and
 * onResume only reattaches it, so markers must be added again afterwards.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;

/**
 * 网络定位图层
 */
public class CellOverlay extends ItemizedOverlay<CellOverItem> {

	/**
	 * Maps a role id to its marker, so a second addUser for the same id moves the existing marker
	 * instead of adding a copy.
	 */
	private ConcurrentCrossList<Long, CellOverItem> mUserMap = new ConcurrentCrossList<Long, CellOverItem>();
	private MapView mapView;

	public CellOverlay(MapView mapView) {
		super(mapView.getResources().getDrawable(R.drawable.ic_cell_mark), mapView);
		this.mapView = mapView;
		mapView.getOverlays().add(this);
	}

	@Override
	protected boolean onTap(int index) {
		super.onTap(index);
		return false;
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		super.onTap(geoPoint, mapView);
		return false;
	}

	public void clear() {
		removeAll();
		mUserMap.clear();
	}

	public void onPause() {
		clear();
		mapView.getOverlays().remove(this);
	}

	public void onResume() {
		mapView.getOverlays().add(this);
	}

	protected void mvMapItem(RoleOverItem user) {
		// The entry is dropped from the map and the overlay together, and an unknown id does
		// nothing.
		if (mUserMap.containsKey(user.getId())) {
			CellOverItem item = mUserMap.get(user.getId());
			mUserMap.remove(user.getId());
			removeItem(item);
		}
	}

	/**
	 * 如果overlay 已经存在，则更新位置；否则新建并添加到OverlayList中
	 * @param user
	 */
	protected CellOverItem addUser(RoleOverItem user) {
		CellOverItem item = null;
		// A null role is ignored and null is returned.
		if (user != null ) {
			if (user.getUser().isCell()) {
				if (!mUserMap.containsKey(user.getId())) {
					item = new CellOverItem(user);
					mUserMap.put(user.getId(), item);
					addItem(item);
				} else {
					item = mUserMap.get(user.getId());
					item.update(user);
					updateItem(item);
				}
			} else {
				// A role that is no longer cell-located loses any marker it had, and null is
				// returned.
				mvMapItem(user);
			}
		}
		return item;
	}

	public boolean contains(Long uid) {
		return mUserMap.containsKey(uid);
	}

}
