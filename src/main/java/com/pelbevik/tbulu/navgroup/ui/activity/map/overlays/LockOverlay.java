/*
 * Keeps one lock marker per role id, drawn at the role's position moved vertically on screen by a
 * fixed pixel offset. addUser turns the position into screen pixels through the map's projection,
 * applies the offset and turns the result back into a map point. If no projection is available,
 * nothing is added or moved and null is returned. An existing marker is moved rather than added
 * again, with the id map and the overlay's item list kept in step. onPause clears both and
 * detaches the overlay, and onResume only reattaches it.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import android.graphics.Point;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;

/**
 * 锁定标记图层
 */
public class LockOverlay extends ItemizedOverlay<LockOverItem> {

	private ConcurrentCrossList<Long, LockOverItem> mUserMap = new ConcurrentCrossList<Long, LockOverItem>();
	private MapView mapView;

	public LockOverlay(MapView mapView) {
		super(mapView.getResources().getDrawable(R.drawable.ic_map_lock), mapView);
		this.mapView = mapView;
		mapView.getOverlays().add(this);// 添加图层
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
		if (mUserMap.containsKey(user.getId())) {
			LockOverItem item = mUserMap.get(user.getId());
			mUserMap.remove(user.getId());
			removeItem(item);
		}
	}

	/**
	 * 如果overlay 已经存在，则更新位置；否则新建并添加到OverlayList中
	 * 
	 * @param user
	 */
	protected LockOverItem addUser(RoleOverItem user) {
		LockOverItem item = null;
		if (user != null) {
			// The offset point is recomputed on each call, so its ground distance depends on the
			// zoom at that moment: a 20-pixel offset covers more ground when zoomed out than when
			// zoomed in.
			GeoPoint gp = checkPoint(user.getPoint());
			if (gp != null) {
				if (!mUserMap.containsKey(user.getId())) {
					item = new LockOverItem(user, gp);
					mUserMap.put(user.getId(), item);
					addItem(item);
				} else {
					item = mUserMap.get(user.getId());
					item.update(user, gp);
					updateItem(item);
				}
			}
		}
		return item;
	}

	// 更新下坐标位置
	private GeoPoint checkPoint(GeoPoint point) {
		GeoPoint rPoint = null;
		Projection pro = mapView.getProjection();
		if (pro != null) {
			Point pPoint = pro.toPixels(point, null);
			// getDimensionPixelSize gives the dimension as whole pixels for the screen density;
			// only y is shifted, so the marker moves straight up or down.
			pPoint.offset(0, mapView.getContext().getResources().getDimensionPixelSize(R.dimen.overlay_lock_offset_y));
			rPoint = pro.fromPixels(pPoint.x, pPoint.y);
		}
		// Null when the map has no projection yet.
		return rPoint;
	}

	public boolean contains(Long uid) {
		return mUserMap.containsKey(uid);
	}
}
