/*
 * Draws numbered markers for map nodes that have children, one item per node id, and turns each
 * number into a cached bitmap. addUser creates, updates or removes the item kept in mUserMap and
 * places it at a position snapped through the current projection. When clustering is on,
 * loadMarker applies a cached bitmap at once or queues a NumTask. That task draws the number in
 * the background, stores it in mCache and, back on the main thread, sets the marker if the node is
 * still tracked. onPause tears down items, cache and tasks and detaches the overlay, while
 * onResume only attaches it again.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.QueueTaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.AsyncTask;
import com.pelbevik.tbulu.navgroup.utils.BitmapCache;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;

import java.util.List;

/**
 * 数字覆盖物
 *
 */
public class NumOverlay extends ItemizedOverlay<NumOverItem> {

	/**
	 * Maps a node id to its numbered item. The key set decides whether an item is on the map, and
	 * finished render tasks check it before they apply a marker.
	 */
	private ConcurrentCrossList<Long, NumOverItem> mUserMap = new ConcurrentCrossList<Long, NumOverItem>();

	/**
	 * Holds the bitmaps of drawn numbers, keyed by the number. loadMarker and NumTask share it, so
	 * a number that is already drawn is reused until evictAll empties the cache.
	 */
	private BitmapCache mCache;

	private TextView tx_map_name;

	private MapView mapView;

	/**
	 * This one inflated layout is reused for every number. Each render sets its text on
	 * tx_map_name and then converts the whole view into a bitmap.
	 */
	private View nameView;

	/** 任务管理器 */
	private TaskManager taskManager = QueueTaskManager.newFactory();

	public NumOverlay(MapView mapView) {
		// The bg_null drawable is the default marker, which each item keeps until a drawn number
		// is set on it.
		super(mapView.getResources().getDrawable(R.drawable.bg_null), mapView);
		this.mapView = mapView;
		mCache = new BitmapCache(mapView.getContext());
		nameView = LayoutInflater.from(
                MainApplication.getContext()).inflate(
                R.layout.map_number_view, null);
		tx_map_name = (TextView) nameView.findViewById(R.id.tx_num);
		// The overlay attaches itself to the map as soon as it is built, so callers do not add it.
		mapView.getOverlays().add(this);
	}

	@Override
	protected boolean onTap(int index) {
		super.onTap(index);
		// Returns false so the tap is not consumed and other overlays can still handle it.
		return false;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		super.onTap(p, mapView);

		return false;
	}


	/**
	 * 清除所有数据
	 */
	public void clear() {
		removeAll();
		mUserMap.clear();

		// Destroying the task manager drops any render tasks that are still queued.
		taskManager.destroy();
	}

	/**
	 * 暂停时，清除所有资源
	 */
	public void onPause() {
		clear();
		// The overlay is detached after its items are cleared, and the cached bitmaps are then
		// evicted as well.
		mapView.getOverlays().remove(this);

		mCache.evictAll();

		taskManager.destroy();

		if (imageTAsyncTask != null) {
			imageTAsyncTask.cancel(true);
		}
	}

	/**
	 * 恢复时，重新添加之前清除的资源
	 */
	public void onResume() {
		// Only the overlay itself is attached again here. The items and bitmaps removed in onPause
		// stay gone until addUser or updateBatchMark runs again.
		mapView.getOverlays().add(this);
	}

	/**
	 * 清除地图上某人
	 *
	 * @param userId
	 */
	protected void mvMapItem(long userId) {
		// Unknown ids are ignored. A known id is removed from both the lookup map and the
		// overlay's item list.
		if (mUserMap.containsKey(userId)) {
			NumOverItem u = mUserMap.get(userId);
			mUserMap.remove(userId);
			removeItem(u);
		}
	}

	/**
	 * 添加更新好友
	 *
	 * @param user 信标
	 * @return 对应的数字标记，无子节点或无法定位时为null
	 */
	protected NumOverItem addUser(RoleOverItem user, boolean clusterAll) {
		NumOverItem retItem = null;
		if (user == null) {
			return null;
		}
		// Only nodes with children get a number. A node that has lost its children has its number
		// removed from the map.
		if (user.hasChild()) {
            NumOverItem item;
			if (!mUserMap.containsKey(user.getId())) {
				// A null point means the map has no projection yet. In that case nothing is added
				// and null is returned.
				GeoPoint pt = checkPoint(user.getPoint());
				if (pt == null)
					return null;
				item = new NumOverItem(user, pt);
				mUserMap.put(user.getId(), item);
				addItem(item);
				if (clusterAll) {
					loadMarker(item);
				}
			} else {
				item = mUserMap.get(user.getId());
				GeoPoint pt = checkPoint(user.getPoint());
				if (pt == null)
					return null;
				// A new bitmap is requested only when update reports a change and clustering is
				// on. The item's position is pushed to the map in either case.
				if (item.update(user, pt) && clusterAll) {
					loadMarker(item);
				}
				updateItem(item);
			}
			retItem = item;

		} else {
			mvMapItem(user.getId());
		}
		return retItem;
	}

	/**
	 * 添加更新藏宝图
	 *
	 * @param treasure
	 * @return 对应的数字标记，无子节点或无法定位时为null
	 */
	protected NumOverItem addUser(TreasureOverItem treasure, boolean clusterAll) {
		NumOverItem retItem = null;
		if (treasure == null)
			return null;
		if (treasure.hasChild()) {

            NumOverItem item;
			if (!mUserMap.containsKey(treasure.getId())) {
				GeoPoint pt = checkPoint(treasure.getPoint());
				if (pt == null)
					return null;
				item = new NumOverItem(treasure, pt);
				mUserMap.put(treasure.getId(), item);
				addItem(item);
				if (clusterAll) {
					loadMarker(item);
				}
			} else {
				item = mUserMap.get(treasure.getId());
				GeoPoint pt = checkPoint(treasure.getPoint());
				if (pt == null)
					return null;
				if (item.update(treasure, pt) && clusterAll) {
					loadMarker(item);
				}
				updateItem(item);
			}
			retItem = item;

		} else {
			mvMapItem(treasure.getId());
		}
		return retItem;
	}

	/**
	 * Converts the point to screen pixels and back, which snaps it to the map coordinate of the
	 * pixel it falls on. It returns null while the map has no projection.
	 */
	private GeoPoint checkPoint(GeoPoint point) {
		GeoPoint result = null;
		Projection proj = mapView.getProjection();
		if (proj != null) {
			Point px = proj.toPixels(point, null);
			result = proj.fromPixels(px.x, px.y);
		}
		return result;
	}

	/**
	 * 重新加载所有标记
	 */
	public void updateBatchMark() {

		// Calls loadMarker for every tracked item, reusing cached bitmaps and queueing renders for
		// numbers that are not yet cached.
		for (NumOverItem one : mUserMap.getList()) {
			loadMarker(one);
		}

	}

    private class NumTask extends TaskManager.ITask {

        private NumOverItem item;

        public NumTask(NumOverItem item) {
            this.item = item;
        }

        @Override
        public Long getKey() {
            // The task key is the number shown on the marker, not the node id.
            return item.getNameId();
        }

        @Override
        public void excute() {
            imageTAsyncTask = new AsyncTask<Void, Void, Boolean>(item.getNameId() + "") {

                @Override
                protected Boolean doInBackground(Void... params) {
                    Bitmap bmp;
                    // 把数字绘制成图片并缓存
                    if (mCache.getB(item.getNameId()) == null) {
                        long num = (int) item.getNameId();
                        tx_map_name.setText(num + "");
                        bmp = AppHelper.convertViewToBitmap2(nameView);
                        if (bmp != null && !bmp.isRecycled())
                            mCache.put(num, bmp);
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // The item may have been removed while its bitmap was being drawn. In that
                    // case the marker is not applied and the task only finishes.
                    if (mUserMap.containsKey(item.getUId())) {
                        Bitmap bmp = mCache.getB(item.getNameId());
                        if (bmp != null) {
                            item.setMarker(new BitmapDrawable(bmp));
                            try {
                                updateItem(item);
                                // Refreshing the map is needed so the new marker is drawn right
                                // away. Errors from updating or refreshing are swallowed.
                                mapView.refresh();
                            } catch (Exception e) {
                            }
                        } else {
                            Logger.d("--->loadMarker fail null");
                        }
                    } else {
                        Logger.d("--->loadMarker ");
                    }
                    // setEnd runs on every path, including failures, to mark this task as finished
                    // for the task manager.
                    setEnd();
                }
            };
            imageTAsyncTask.execute();
        }

    }

	/**
	 * Holds the render task started most recently so that onPause can cancel it. Earlier tasks are
	 * not kept here.
	 */
	private AsyncTask imageTAsyncTask;

	/**
	 * A cached bitmap is applied at once. Otherwise a NumTask is queued to draw the number, and
	 * the marker is set when it completes.
	 */
	private void loadMarker(NumOverItem item) {
		Bitmap bmp = mCache.getB(item.getNameId());
		if (bmp != null) {
			item.setMarker(new BitmapDrawable(bmp));
			try {
				updateItem(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			taskManager.addTask(new NumTask(item), true);
		}
	}

	/**
	 * 是否包含这个类型的ID
	 *
	 * @param uid
	 * @return
	 */
	public boolean contains(Long uid) {
		return mUserMap.containsKey(uid);
	}
}
