/*
 * Runs a treasure hunt on the map. It takes the Treasure from the intent or the one cached in
 * RoleCache and draws a 1000 m range around its real point. On a fresh hunt it moves the
 * treasure's latitude and longitude to a random point inside a rectangle derived from that point.
 * Map centre and zoom are kept in static fields when the user leaves, so reopening the same hunt
 * restores the view, and a new treasure in the intent clears them. Message-bus events that end the
 * hunt or remove this treasure clear the cache and close the page after one second.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Treasure;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.RoleCache;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.NameOverlay;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.TakeBzActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.EnhancedMapView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

/**
 * 寻宝
 */
public class SearchBzActivity extends BaseMapActivity {
	private static final String KEY_BZ = "_bz_";
	private Treasure mBz;
	/**
	 * Static so the saved view survives from one instance of this activity to the next; null means
	 * there is no saved view.
	 */
	private static GeoPoint LastGP;
	private static float LastZoom;
	private RectF rangeRect;

	@Override
	protected String getPageTag() {
		return "宝藏搜索";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a treasure from the intent or the cache, the activity closes before any layout
		// is set.
		if (!handIntent()) {
			finish();
			return;
		}

		setContentView(R.layout.activity_search_bz);
		getUserOverlay(true, true);
		showMyLocation(true);
		getUserOverlay().setOnTabNameListener(new NameOverlay.OnTabNameListener() {

			@Override
			public void onTabName(GeoPoint gpCenter, Role role) {
				if (role instanceof Treasure) {
					TakeBzActivity.startActivity(getActivity(), (Treasure) role);
				}
			}
		});
		MessageBus.getBusFactory().register(mEventReceiver,
				new Integer[] { GlobalConstant.EVENT_BZ_END, GlobalConstant.EVENT_BZ_DISS });
		listenMap();
		// 开始搜索
		RoleCache.mSearchBz = mBz;
		mBz.mBzInfo.operateRange = 0f;
		GeoPoint gp = mBz.getRealGeoPoint();
		if (gp != null) {
			getUserOverlay().addRange(gp, 1000);
		}
		showToolVisible(false, true);
		mapView.setSatellite(false);
		mapView.getController().setRotationGesturesEnabled(false);
		if (LastGP != null) {
			mapView.getController().setCenter(LastGP);
			mapView.getController().setZoom(LastZoom);
			// Uses the same 0.6 threshold as the zoom listener, so a restored view near maximum
			// zoom shows the destination at once.
			if (mapView.getMaxZoomLevel() - LastZoom < 0.6) {
				getUserOverlay().addDester(mBz);
			}
		} else if (gp != null) {
			mapView.getController().setCenter(gp);
			// The distance passed is (int)(1000 × sin 45° × 0.8) = (int)(1000 × 0.7071 × 0.8) =
			// 565.
			rangeRect = LocationUtil.getLocDistanceSpan((float) (gp.getLatitudeE6() * 1f / 1E6), (float) (gp.getLongitudeE6() * 1f
					/ 1E6), (int) (1000 * Math.sin(Math.toRadians(45)) * 0.8f));
			float rx = (float) (rangeRect.left + Math.random() * rangeRect.width());
			float ry = (float) (rangeRect.top + Math.random() * rangeRect.height());
			mBz.setLatLng(rx, ry);
			// After 1.5 s the map zooms to 1.8 times the rectangle's span in microdegrees; this is
			// skipped if a view was saved in the meantime.
			mapView.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (LastGP == null) {
						try {
							mapView.getController().zoomToSpan(
									(int) (Math.abs(rangeRect.width()) * 1.8 * 1E6),
									(int) (Math.abs(rangeRect.height()) * 1.8 * 1E6));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, 1500);
		}
	}

	/**
	 * 不需要头部
	 */
	@Override
	protected void setupTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageBus.getBusFactory().unregister(mEventReceiver,
				new Integer[] { GlobalConstant.EVENT_BZ_END, GlobalConstant.EVENT_BZ_DISS });
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Saves the view after leaving, so reopening this hunt restores the same centre and zoom.
		LastGP = mapView.getMapCenter();
		LastZoom = mapView.getZoomLevel();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_map_back_bz:
			mapView.getController().animateTo(mBz.getRealGeoPoint());
			break;
		case R.id.btn_map_back:
			LastGP = mapView.getMapCenter();
			LastZoom = mapView.getZoomLevel();
			finish();
			break;
		case R.id.btn_map_close:
			// Only the "是" button has a listener; it clears the cached treasure and closes, so the
			// hunt cannot be resumed.
			manageDialog(SettingDialog.showDialog("挖宝警告", "确定结束此次寻宝？", "否", "是", getActivity(),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							RoleCache.mSearchBz = null;
							finish();
						}
					}, null));
			getDialog().show();
			break;
		}
	}

	/**
	 * 监听地图缩放等级
	 */
	private void listenMap() {
		if (mapView instanceof EnhancedMapView) {
			((EnhancedMapView) mapView).setOnZoomChangeListener(new EnhancedMapView.OnZoomChangeListener() {

				@Override
				public void onZoomChange(MapView mView, boolean isCancel) {
					if (isCancel) {
						getUserOverlay().clearDester();
					} else {
						if (mView.getMaxZoomLevel() - mView.getZoomLevel() < 0.6) {
							getUserOverlay().addDester(mBz);
						}
					}
				}
			});
		}
	}

	/**
	 * 延迟一秒退出
	 */
	private void delayFinish() {
		mapView.postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}

	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
			case GlobalConstant.EVENT_BZ_END:
				RoleCache.mSearchBz = null;
				delayFinish();
				break;
			// 消息携带宝藏id，与当前寻找的宝藏一致时结束寻宝
			case GlobalConstant.EVENT_BZ_DISS:
				// This event carries the treasure id as a Long; events for other treasures are
				// ignored.
				long tid = (Long) message.obj();
				if (tid == mBz.getId()) {
					RoleCache.mSearchBz = null;
					getUserOverlay().clearDester();
					// The cache is cleared either way, but the page only closes itself while it is
					// resumed.
					if (_isResumed()) {
						delayFinish();
					}
				}
				break;
			}
		}
	};

	/**
	 * 处理参数
	 */
	private boolean handIntent() {
		// 获取宝藏
		mBz = (Treasure) getIntent().getSerializableExtra(KEY_BZ);
		// Without an extra, the hunt cached in RoleCache is resumed.
		if (mBz == null) {
			mBz = RoleCache.mSearchBz;
		} else {
			// A treasure passed in the intent discards the saved map view.
			LastGP = null;// 新的宝藏
		}
		return mBz != null;
	}

	public static void startActivity(Context context, Treasure mbz) {
		// Does nothing when no treasure is given and none is cached, because onCreate would only
		// finish straight away.
		if (mbz != null || RoleCache.mSearchBz != null) {
			Intent it = new Intent(context, SearchBzActivity.class);
			if (mbz != null) {
				it.putExtra(KEY_BZ, mbz);
			}
			context.startActivity(it);
		}
	}
}
