/*
 * Shows the offline map city list and lets the user start, pause and remove city downloads through
 * the map SDK's offline manager, switching between an all-cities view and a downloads view.
 * onCreate builds a floating overlay, the lists and the offline manager, then scans. onResume
 * loads the city data once, on a background thread, into itemsAll, links each update element to
 * its city and copies the items with a defined status into itemsDown. SDK download callbacks and
 * adapter presses change these shared items in place, so both lists hold the same OfflineMapItem
 * objects. Text in the search box feeds the main adapter's search results into a separate list,
 * which hides the main list and the letter bar while it is shown.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.Comparators;
import com.pelbevik.tbulu.navgroup.business.model.common.OfflineMapItem;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.adapter.OfflineMapAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.MyLetterListView;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.EditTextWatcher;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * 离线地图
 * 
 * @ClassName: OfflineMapActivity
 * 
 */
public class OfflineMapActivity extends TemplateActivity implements MKOfflineMapListener, OfflineMapAdapter.OnPressListener,
		View.OnClickListener {

	private ListView searchResultList;
	private EditText etCity;
	private ListView cityList;
	private TextView overlay;
	private Button btnDown;
	private Button btnAll;

	private MKOfflineMap mOffline = null;
	private MapView mMapView = null;
	private MapController mMapController = null;
	private MyLetterListView letterListView;
	private OfflineMapAdapter adapter;
	private OfflineMapAdapter searchAdapter;

	/**
	 * First visible row of the all-cities list, saved when scrolling stops in that view and
	 * restored on returning to it.
	 */
	private int position = 0;

	/**
	 * Items keyed by city id that have a download status other than UNDEFINED; this backs the
	 * downloads view.
	 */
	private ConcurrentCrossList<Integer, OfflineMapItem> itemsDown = new ConcurrentCrossList<Integer, OfflineMapItem>();
	/**
	 * Every city from the offline list, its child cities and the hot list, keyed by city id;
	 * setElement looks cities up here.
	 */
	private ConcurrentCrossList<Integer, OfflineMapItem> itemsAll = new ConcurrentCrossList<Integer, OfflineMapItem>();

	/**
	 * Set once setElement has auto-started a WAITING city, so each activity instance starts at
	 * most one waiting download this way.
	 */
	private boolean isWake = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offlinemap);

		BDLocationProvider.getInstance().startBdMap();

		// initOverlay must run before initViews, because the list adapter built there is handed
		// the overlay view.
		initOverlay();
		initViews();

		mMapView = new MapView(this);
		mMapController = mMapView.getController();
		mOffline = new MKOfflineMap();
		// Registers this activity as the MKOfflineMapListener, so onGetOfflineMapState receives
		// download events.
		mOffline.init(mMapController, this);

		mOffline.scan();

		// Runs after initViews because it uses searchResultList, etCity and the main adapter.
		setupSearchView();
	}

	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
		titleBar.setTitle("离线地图");
	}

	@Override
	protected void onDestroy() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The overlay was added straight to the window manager in initOverlay, so it has to be
		// removed here or the window is leaked.
		windowManager.removeView(overlay);
		mOffline.destroy();
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Every resume returns to the main list; loadData only fetches while itemsAll is still
		// empty, and clearing the text also fires the watcher, which hides the results.
		toggleSearchResult(false);
		loadData();
		etCity.setText("");
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * 初始化悬浮窗口
	 * 
	 * @Title: initOverlay
	 * @return void
	 */
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.view_overlay_textview, null);
		overlay.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so touches pass through to the list underneath while
		// the overlay floats above it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * 初始化控件
	 * 
	 * @Title: initViews
	 * @return void
	 */
	private void initViews() {
		cityList = (ListView) getViewById(R.id.cityList);
		searchResultList = (ListView) getViewById(R.id.searchResultList);
		etCity = (EditText) getViewById(R.id.et_org_search);
		etCity.setHint("请输入需要搜索的城市名称");
		adapter = new OfflineMapAdapter(this, cityList, overlay, this);
		cityList.setAdapter(adapter);
		letterListView = (MyLetterListView) getViewById(R.id.MyLetterListView);
		btnAll = (Button) getViewById(R.id.btn_all);
		btnDown = (Button) getViewById(R.id.btn_down);
		btnAll.setOnClickListener(this);
		btnDown.setOnClickListener(this);
		// Letter-bar touches go to the main adapter, which implements the listener.
		letterListView.setOnTouchingLetterChangedListener(adapter);
		cityList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only saved in the all-cities view, so scrolling the downloads view never
				// overwrites it.
				if (scrollState == SCROLL_STATE_IDLE && adapter.isAll()) {
					position = view.getFirstVisiblePosition();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});
	}

	private void setupSearchView() {
		searchAdapter = new OfflineMapAdapter(this, searchResultList, this);
		searchResultList.setAdapter(searchAdapter);
		EditTextWatcher watcher = new EditTextWatcher();
		watcher.setOnTextChanaged(new EditTextWatcher.OnTextChanged() {

			@Override
			public void onExecute(CharSequence s, int start, int before, int count) {
				// An empty box brings back the city list and the letter bar; any other text
				// replaces the search adapter's data on each change.
				if (s == null || s.length() == 0) {
					toggleSearchResult(false);
				} else {
					searchAdapter.setData(adapter.search(s.toString()));
					toggleSearchResult(true);
				}
			}
		});
		etCity.addTextChangedListener(watcher);
	}

	/** 是否显示搜索结果 */
	private boolean isShowingResult() {
		return searchResultList.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first closes the search results and is consumed; a second Back goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowingResult()) {
			toggleSearchResult(false);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 显示或隐藏城市搜索结果
	 * 
	 * @Title: toggleSearchResult
	 * @return void
	 */
	private void toggleSearchResult(boolean isShow) {
		if (isShow) {
			searchResultList.setVisibility(View.VISIBLE);
			cityList.setVisibility(View.GONE);
			letterListView.setVisibility(View.GONE);
		} else {
			searchResultList.setVisibility(View.GONE);
			cityList.setVisibility(View.VISIBLE);
			letterListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载离线地图数据
	 * 
	 * @Title: loadData
	 * @return void
	 */
	private void loadData() {
		// Uses itemsAll being empty as the "not loaded yet" flag, so one successful load is kept
		// for the activity's whole life.
		if (itemsAll.size() <= 0) {// 避免重复加载
			showLoading();
			ThreadHelper.executeWithCallback(new Executable<List<OfflineMapItem>>() {

				@Override
				public List<OfflineMapItem> execute() throws Exception {
					List<MKOLSearchRecord> all = mOffline.getOfflineCityList();
					List<MKOLSearchRecord> host = mOffline.getHotCityList();
					List<MKOLUpdateElement> update = mOffline.getAllUpdateInfo();

					if (all != null && all.size() > 0) {
						for (MKOLSearchRecord record : all) {
							OfflineMapItem item = new OfflineMapItem();
							item.setmRecord(record);
							item.setmTyep(2);
							itemsAll.put(item.getCityId(), item);

							// Child cities are flattened into the same map as their parent
							// records.
							if (record.childCities != null && record.childCities.size() > 0) {
								for (MKOLSearchRecord childRecord : record.childCities) {
									item = new OfflineMapItem();
									item.setmRecord(childRecord);
									item.setmTyep(2);
									itemsAll.put(item.getCityId(), item);
								}
							}

						}
						// Hot cities are only added when the full offline list was non-empty.
						if (host != null) {
							for (MKOLSearchRecord record : host) {

								OfflineMapItem item = new OfflineMapItem();

								item.setmRecord(record);

								item.setmTyep(2);
								itemsAll.put(item.getCityId(), item);
							}
						}
					}

					if (update != null && update.size() > 0) {
						for (MKOLUpdateElement element : update) {
							// A download that is still marked DOWNLOADING at ratio 100 is treated
							// as FINISHED before it is linked.
							if (element.status == MKOLUpdateElement.DOWNLOADING && element.ratio == 100) {
								element.status = MKOLUpdateElement.FINISHED;
							}
							// Must run after itemsAll is filled, because setElement ignores ids it
							// cannot find there.
							setElement(element);
						}
						itemsDown.sort(Comparators.getComparator());
					}
					// Returns the sorted all-cities list, or null when no city was loaded; that
					// result is passed to adapter.setData in onSucceed.
					return itemsAll != null && itemsAll.size() > 0 ? itemsAll
							.sort(Comparators.getComparator()) : null;
				}
			}, new UINotifyListener<List<OfflineMapItem>>() {
				@Override
				public void onSucceed(List<OfflineMapItem> result) {
					// Keeps whichever view the adapter is already in; the all-cities view also
					// jumps back to the saved scroll position.
					if (adapter.isAll()) {
						adapter.isAll(true);
						adapter.setData(result);
						btnAll.setEnabled(false);
						btnDown.setEnabled(true);
						cityList.setSelection(position);
					} else {
						adapter.isAll(false);
						adapter.setData(itemsDown.getList());
						btnAll.setEnabled(true);
						btnDown.setEnabled(false);
					}
					dismissLoading();
				}

				@Override
				public void onError(Object extra) {
					dismissLoading();
				}
			});
		}
	}

	/**
	 * Attaches an SDK update element to the city with the same id and ignores unknown ids. Any
	 * item whose status is not UNDEFINED joins itemsDown. The first WAITING item met is started
	 * once per instance through isWake.
	 */
	private void setElement(MKOLUpdateElement element) {
		OfflineMapItem item = itemsAll.get(element.cityID);
		if (item != null) {
			item.setmElement(element);
			if (item.getStatus() != MKOLUpdateElement.UNDEFINED) {
				itemsDown.put(element.cityID, item);
			}
			if (!isWake && item.getStatus() == MKOLUpdateElement.WAITING) {
				mOffline.start(item.getCityId());
				isWake = true;
			}
		}
	}

	/**
	 * 离线地图回调接口
	 * 
	 * @param type
	 *            事件类型
	 * @param state
	 *            事件参数
	 */
	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
			case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {// 离线地图下载状态发生变化
				// For download update events, state carries the city id whose progress changed.
				MKOLUpdateElement update = mOffline.getUpdateInfo(state);
				if (update != null) {
					// 处理下载进度更新提示
					Log.e("offlineCallback", update.cityName + update.cityID + "***" + update.status);
					setElement(update);
					// The item was changed in place by setElement, so a refresh is enough to show
					// the new progress.
					adapter.notifyDataSetChanged();
				}
				break;
			}
			case MKOfflineMap.TYPE_VER_UPDATE:
				Log.e("OfflineDemo", String.format("new offlinemap ver"));
				break;
			case MKOfflineMap.TYPE_NEW_OFFLINE:
				Log.e("OfflineDemo", String.format("add offlinemap num:%d", state));
				break;
			default:
				break;
		}
	}

	public static void startActivity(Activity mContext) {
		Intent it = new Intent();
		it.setClass(mContext, OfflineMapActivity.class);
		mContext.startActivity(it);
	}

	@Override
	public void onPress(OfflineMapItem item, boolean isRemove) {
		if (isRemove) {
			Log.e("click", "remove");
			if (item.getStatus() != MKOLUpdateElement.UNDEFINED) {
				itemsDown.remove(item.getCityId());
			}
			mOffline.remove(item.getCityId());
			item.setStatus(MKOLUpdateElement.UNDEFINED);
			adapter.setList(itemsDown.getList());
			adapter.notifyDataSetChanged();
		} else {
			switch (item.getStatus()) {
			case MKOLUpdateElement.SUSPENDED:
				Log.e("click", "SUSPENDED");
				mOffline.start(item.getCityId());
				item.setStatus(MKOLUpdateElement.WAITING);
				break;

			case MKOLUpdateElement.DOWNLOADING:
				Log.e("click", "DOWNLOADING");
				mOffline.pause(item.getCityId());
				item.setStatus(MKOLUpdateElement.SUSPENDED);
				break;
			case MKOLUpdateElement.FINISHED:
				Log.e("click", "FINISHED");
				break;
			case MKOLUpdateElement.UNDEFINED:
				Log.e("click", "UNDEFINED");
				mOffline.start(item.getCityId());
				item.setStatus(MKOLUpdateElement.WAITING);
				// A newly started city joins the downloads list; sorting is skipped when it is the
				// only entry.
				itemsDown.put(item.getCityId(), item);
				if (itemsDown.size() > 1) {
					itemsDown.sort(Comparators.getComparator());
				}
				break;
			case MKOLUpdateElement.WAITING:
				Log.e("click", "WAITING");
				mOffline.pause(item.getCityId());
				item.setStatus(MKOLUpdateElement.SUSPENDED);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Switching tabs always closes the search and clears its text first.
		toggleSearchResult(false);
		etCity.setText("");
		switch (v.getId()) {
			case R.id.btn_down:
				adapter.isAll(false);
				adapter.setData(itemsDown.getList());
				btnAll.setEnabled(true);
				btnDown.setEnabled(false);
				break;
			case R.id.btn_all:
				adapter.isAll(true);
				adapter.setData(itemsAll.getList());
				btnAll.setEnabled(false);
				btnDown.setEnabled(true);
				cityList.setSelection(position);
				break;
			default:
				break;
		}
	}

}
