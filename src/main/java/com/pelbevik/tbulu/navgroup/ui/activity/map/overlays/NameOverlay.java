/*
 * Shows a rendered name label for each role, keyed by role id. addUser adds or refreshes an item
 * and calls loadMarker. loadMarker either shows a default avatar for unnamed Dester roles, reuses
 * a bitmap cached under the name id, or queues a NameTask. A NameTask fills one of several lazily
 * inflated layout views with the role's text, turns that view into a bitmap in an AsyncTask and
 * caches it. When that finishes it sets the marker only if the role is still on the overlay. Taps
 * on a marker are passed to the OnTabNameListener.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.QueueTaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.Dester;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.AsyncTask;
import com.pelbevik.tbulu.navgroup.utils.BitmapCache;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;

import java.util.List;

public class NameOverlay extends ItemizedOverlay<NameOverItem> {

	/**
	 * Maps a role id to its item; getItems returns its list.
	 */
	private ConcurrentCrossList<Long, NameOverItem> mUserMap = new ConcurrentCrossList<Long, NameOverItem>();
	private MapView mapView;
	/**
	 * Rendered label bitmaps keyed by name id, so items with the same name id share one bitmap.
	 */
	private BitmapCache mCache;
	/**
	 * Queue of NameTasks; it is destroyed on clear and again on pause.
	 */
	private TaskManager taskManager = QueueTaskManager.newFactory();
	private OnTabNameListener mTabListener;

	public NameOverlay(MapView mapView) {
		super(mapView.getResources().getDrawable(R.drawable.bg_null), mapView);
		this.mapView = mapView;
		mCache = new BitmapCache(mapView.getContext());
		// The plain name layout is inflated once and reused for every role that is not a Dester;
		// each render overwrites its text and background.
		nameView = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.map_name_view,
				null);
		tx_map_name = (TextView) nameView.findViewById(R.id.tx_map_name);
		mapView.getOverlays().add(this);
	}

	private View destView;// 目的地
	private TextView tx_dest;// 名称

	/**
	 * Inflated on first use and reused afterwards, so each render replaces the text left by the
	 * previous one.
	 */
	private void initDestView() {
		if (destView == null) {
			destView = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.map_active_dest,
					null);
			tx_dest = (TextView) destView.findViewById(R.id.tx_dest);
		}
	}

	private View jiheView;// 集合
	private TextView tx_jihe;// 名称

	private void initJiheView() {
		if (jiheView == null) {
			jiheView = LayoutInflater.from(MainApplication.getContext()).inflate(
					R.layout.map_active_jihe, null);
			tx_jihe = (TextView) jiheView.findViewById(R.id.tx_jihe);
		}
	}

	private View gcBzView;// 管长
	private ImageView ic_bz;
	private TextView tx_bz;// 名称

	private void initGcBZView() {
		if (gcBzView == null) {
			gcBzView = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.map_bz_item,
					null);
			tx_bz = (TextView) gcBzView.findViewById(R.id.tx_bz);
			ic_bz = (ImageView) gcBzView.findViewById(R.id.ic_bz);
		}
	}

	private View activeBzView;// 领骑
	private ImageView ic_active_bz;
	private TextView tx_active_bz;// 名称

	private void initActiveBZView() {
		if (activeBzView == null) {
			activeBzView = LayoutInflater.from(MainApplication.getContext()).inflate(
					R.layout.map_active_bz_item, null);
			tx_active_bz = (TextView) activeBzView.findViewById(R.id.tx_active_bz);
			ic_active_bz = (ImageView) activeBzView.findViewById(R.id.ic_active_bz);
		}
	}

	private TextView tx_map_name;
	private View nameView;

	/**
	 * Holds only the most recently started render, which is the one onPause cancels.
	 */
	private AsyncTask imageTAsyncTask;

	// 设置监听器
	public void setOnTabNameListener(OnTabNameListener listener) {
		this.mTabListener = listener;
	}

	/**
	 * 处理名称标记被点击的事件
	 * 
	 * @param index
	 *            被点击标记的序号
	 * @return true/false 事件是否处理
	 */
	@Override
	protected boolean onTap(int index) {
		// Returns true even when no listener is set, so taps on name markers are always treated as
		// handled.
		if (mTabListener != null) {
			NameOverItem one = (NameOverItem) getItem(index);
			if (one != null) {
				mTabListener.onTabName(one.getPoint(), one.getUser());
			}
		}
		return true;
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		super.onTap(geoPoint, mapView);
		return false;
	}

	public void clear() {
		removeAll();
		mUserMap.clear();
		// Destroying the task queue drops any renders still waiting.
		taskManager.destroy();
	}

	public void onPause() {
		clear();
		mapView.getOverlays().remove(this);
		// Cached bitmaps are evicted on pause, so labels are rendered again when roles are added
		// after resume.
		mCache.evictAll();
		if (imageTAsyncTask != null) {
			imageTAsyncTask.cancel(true);
		}
		taskManager.destroy();
	}

	public void onResume() {
		mapView.getOverlays().add(this);
	}

	public List<NameOverItem> getItems() {
		return mUserMap.getList();
	}

	protected void mvMapItem(long userId) {
		if (mUserMap.containsKey(userId)) {
			NameOverItem item = mUserMap.get(userId);
			mUserMap.remove(userId);
			try {
				// Exceptions from the base overlay are ignored here, after the map entry has
				// already been removed.
				removeItem(item);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 如果overlay 已经存在，则更新位置；否则新建并添加到OverlayList中
	 * 
	 * @param user
	 */
	protected NameOverItem addUser(Role user) {
		NameOverItem item = null;
		// Roles without a valid position are skipped and null is returned.
		if (user != null && user.isValidPos()) {
			if (!mUserMap.containsKey(user.getId())) {
				item = new NameOverItem(user);
				mUserMap.put(user.getId(), item);
				addItem(item);
				loadMarker(item);
			} else {
				item = mUserMap.get(user.getId());
				// update always returns true, so an existing item's marker is reloaded on every
				// call.
				if (item.update(user)) {
					loadMarker(item);
				}
				updateItem(item);
			}
		}
		return item;
	}

	private void loadMarker(NameOverItem nameItem) {
		Role role = nameItem.getUser();
		if (role instanceof Dester) {
			Dester des = (Dester) role;
			// An unnamed Dester shows its default avatar drawable at once, with no cache lookup
			// and no render.
			if (!des.isName()) {
				nameItem.setMarker(mapView.getResources().getDrawable(des.getDefaultAvatarId()));
				try {
					updateItem(nameItem);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
		// On a cache hit the bitmap is applied at once; on a miss the render is queued and the
		// marker is set later in onPostExecute.
		Bitmap marker = mCache.getB(nameItem.getNameId());
		if (marker != null) {
			Logger.d("--->loadMarker cache " + nameItem.getUId());
			nameItem.setMarker(new BitmapDrawable(marker));
			try {
				updateItem(nameItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			taskManager.addTask(new NameTask(nameItem), true);
		}
	}

	private class NameTask extends TaskManager.ITask {

		private NameOverItem item;

		public NameTask(NameOverItem item) {
			this.item = item;
		}

		@Override
		public Long getKey() {
			// The key is the same name id that the bitmap is cached under.
			return item.getNameId();
		}

		@SuppressWarnings("deprecation")
		@Override
		public void excute() {
			if (item.getUser() instanceof Dester) {
				Dester dester = (Dester) item.getUser();
				// The checks run in this order, so a role that is both a leader and a destination
				// gets the leader layout.
				if (dester.isGcBz()) {// 管长、保长
					initGcBZView();
					ic_bz.setImageResource(dester.getDefaultAvatarId());
					tx_bz.setText(dester.getDisplayName());
				} else if (dester.isActiveBz()) {// 领骑
					initActiveBZView();
					ic_active_bz.setImageResource(dester.getDefaultAvatarId());
					tx_active_bz.setText(dester.getDisplayName());
				} else if (dester.isDest()) {// 目的地
					initDestView();
					tx_dest.setText(dester.getDisplayName());
				} else {// 集合
					initJiheView();
					tx_jihe.setText(dester.getDisplayName());
				}
			} else {
				// Only the local account's own label gets a sex-specific background; every other
				// role gets the common one.
				if (item.getUser().getId() == LocalAccountManager.getInstance().getUid()) {
					tx_map_name.setBackgroundResource(item.getUser().isSex() ? R.drawable.bg_map_name_m
							: R.drawable.bg_map_name_w);
				} else {
					tx_map_name.setBackgroundResource(R.drawable.bg_map_name);
				}
				tx_map_name.setText(item.getUser().getDisplayName());
			}
			// doInBackground repeats the same role checks as above to choose which of the views
			// filled there to turn into a bitmap.
			imageTAsyncTask = new AsyncTask<Void, Void, Boolean>("" + item.getNameId()) {

				@Override
				protected Boolean doInBackground(Void... params) {
					Bitmap bmp;
					if (item.getUser() instanceof Dester) {
						Dester dester = (Dester) item.getUser();
						if (dester.isGcBz()) {// 管长、保长
							bmp = AppHelper.convertViewToBitmap2(gcBzView);
						} else if (dester.isActiveBz()) {// 领骑
							bmp = AppHelper.convertViewToBitmap2(activeBzView);
						} else if (dester.isDest()) {// 目的地
							bmp = AppHelper.convertViewToBitmap2(destView);
						} else {// 集合
							bmp = AppHelper.convertViewToBitmap2(jiheView);
						}
					} else {
						bmp = AppHelper.convertViewToBitmap2(nameView);
					}
					// Only a usable, non-recycled bitmap is cached; otherwise onPostExecute finds
					// nothing in the cache and the marker stays as it was.
					if (bmp != null && !bmp.isRecycled()) {
						mCache.put(item.getNameId(), bmp);
					}
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (item != null) {
						// The role may have been removed while the bitmap was being made; in that
						// case the bitmap stays cached but is not applied.
						if (mUserMap.containsKey(item.getUId())) {
							Logger.d("--->loadMarker " + item.getUId());
							Bitmap marker = mCache.getB(item.getNameId());
							if (marker != null) {
								item.setMarker(new BitmapDrawable(marker));
								try {
									updateItem(item);
									// The map is refreshed here because the marker changes after
									// the map may already have drawn.
									mapView.refresh();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						Logger.d("--->loadMarker ");
					}
					// Runs on every path, marking this task as finished for the task manager.
					setEnd();
				}

			}.execute();
		}
	}

	public boolean contains(Long uid) {
		return mUserMap.containsKey(uid);
	}

	/**
	 * 
	 * @Description 获取坐标
	 * @param uid
	 */
	public GeoPoint getItemGp(Long uid) {
		return mUserMap.get(uid).getPoint();
	}

	/**
	 * Gets the tapped item's map point and its role.
	 */
	public interface OnTabNameListener {
		// 名称标记被点击
		public void onTabName(GeoPoint gp, Role user);
	}
}
