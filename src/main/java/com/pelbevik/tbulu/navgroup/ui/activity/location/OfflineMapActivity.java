/*
 * Lists Baidu offline-map cities, lets the user search them, and starts, pauses, resumes or
 * deletes their downloads, with a switch between all cities and those that have download state.
 * onCreate adds a floating letter overlay to the window, starts the shared BMapManager and creates
 * MKOfflineMap with this activity as its listener. Each onResume calls loadData, which builds a
 * sorted city list off the UI thread and then merges update info into itemsAll and itemsDown
 * through setElement. After that, onGetOfflineMapState and onPress change those same item objects,
 * so both lists and the adapter see each change.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKOLSearchRecord;
import com.baidu.mapapi.MKOLUpdateElement;
import com.baidu.mapapi.MKOfflineMap;
import com.baidu.mapapi.MKOfflineMapListener;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.Comparators;
import com.pelbevik.tbulu.navgroup.business.model.common.OfflineMapItem;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.location.adapter.OfflineMapAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.MyLetterListView;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.EditTextWatcher;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 离线地图
 */
public class OfflineMapActivity extends TemplateActivity implements
		MKOfflineMapListener, AdapterView.OnItemClickListener, OfflineMapAdapter.OnPressListener,
		View.OnClickListener {
	/**
	 * Created in onCreate; every city query, start, pause and remove in this class goes through
	 * it.
	 */
	private MKOfflineMap mOffline = null;
	private TextView overlay;
	private MyLetterListView letterListView;
	private ListView cityList;
	private ListView searchResultList;
	private OfflineMapAdapter adapter, searchAdapter;
	private EditText etCity;

	private Button btnDown, btnAll;

	/**
	 * First visible row of the all-cities list, saved when scrolling stops in all mode and
	 * restored whenever that list is shown again.
	 */
	private int position = 0;
	/**
	 * Set the first time setElement starts a waiting download, and not cleared in this class, so
	 * that path starts at most one download per activity instance.
	 */
	private boolean isWake = false;

	/**
	 * Both lists are rebuilt on the UI thread when each loadData completes. itemsDown holds the
	 * same objects as itemsAll, not copies.
	 */
	List<OfflineMapItem> itemsAll = new ArrayList<OfflineMapItem>(),
			itemsDown = new ArrayList<OfflineMapItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offlinemap);
		initOverlay();
		initViews();

		// 初始化Offline Map
		BMapManager mBMapMan = BDLocationProvider.getInstace(this)
				.getBMapManager();
		// The manager is started before MKOfflineMap.init receives it together with this activity
		// as the state listener.
		mBMapMan.start();
		mOffline = new MKOfflineMap();
		mOffline.init(mBMapMan, this);
		// Runs after initViews because it needs searchResultList and etCity.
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
		// The overlay was added straight to the WindowManager, outside the layout, so it has to be
		// removed here explicitly.
		windowManager.removeView(overlay);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume returns to the city list, reloads data and clears the search text.
		toggleSearchResult(false);
		loadData();
		etCity.setText("");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化索引 Overlay
	 */
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.view_overlay_textview, null);
		overlay.setVisibility(View.INVISIBLE);
		// The overlay is neither focusable nor touchable, so it shows the current letter without
		// taking touches from the list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	private void initViews() {
		cityList = (ListView) getViewById(R.id.cityList);
		searchResultList = (ListView) getViewById(R.id.searchResultList);
		etCity = (EditText) getViewById(R.id.et_city_search);

		// Only the main adapter gets the letter overlay, and it also listens for touches on the
		// letter index bar.
		adapter = new OfflineMapAdapter(this, cityList, overlay, this);
		cityList.setAdapter(adapter);

		letterListView = (MyLetterListView) getViewById(R.id.MyLetterListView);

		btnAll = (Button) getViewById(R.id.btn_all);
		btnDown = (Button) getViewById(R.id.btn_down);

		btnAll.setOnClickListener(this);
		btnDown.setOnClickListener(this);

		letterListView.setOnTouchingLetterChangedListener(adapter);

		cityList.setOnItemClickListener(this);
		cityList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 滚动完成
					// Saved only in all mode so the position always refers to itemsAll.
					if (adapter.isAll())
						position = view.getFirstVisiblePosition();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		searchResultList.setOnItemClickListener(this);
	}

	private void setupSearchView() {
		this.searchAdapter = new OfflineMapAdapter(this, searchResultList, this);
		searchResultList.setAdapter(searchAdapter);

		// 添加TextChanged事件
		EditTextWatcher watcher = new EditTextWatcher();
		watcher.setOnTextChanaged(new EditTextWatcher.OnTextChanged() {

			@Override
			public void onExecute(CharSequence s, int start, int before,
					int count) {
				// Empty text hides the results and brings back the city list and letter bar.
				if (s == null || s.length() == 0) {
					toggleSearchResult(false);
					return;
				}

				// 搜索
				searchAdapter.setData(adapter.search(s.toString()));
				toggleSearchResult(true);
			}
		});
		etCity.addTextChangedListener(watcher);
	}

	/**
	 * 判断是否显示搜索结果
	 * 
	 * @return
	 */
	private boolean isShowingResult() {
		return searchResultList.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 如果显示着结果，按back键返回列表
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowingResult()) {
			// Back closes the search results instead of leaving, and returning true consumes the
			// key.
			toggleSearchResult(false);
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * 切换搜索结果
	 * 
	 * @param toggle
	 */
	private void toggleSearchResult(boolean toggle) {
		if (toggle) {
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
	 * 加载数据
	 */
	private void loadData() {
		showLoading("请稍候...");
		// Filled on the worker thread and read in onSucceed; it is created per call, so separate
		// loads don't share entries.
		final List<MKOLUpdateElement> update = new ArrayList<MKOLUpdateElement>();
		ThreadHelper.executeWithCallback(new Executable<List<OfflineMapItem>>() {

			@Override
			public List<OfflineMapItem> execute() throws Exception {
				// 获取城市列表及离线地图更新信息
				List<MKOLSearchRecord> all = mOffline.getOfflineCityList();
				List<MKOLUpdateElement> info = mOffline.getAllUpdateInfo();
				if (info != null)
					update.addAll(info);
				List<OfflineMapItem> items = new ArrayList<OfflineMapItem>();
				// A null or empty city list yields an empty item list rather than an error.
				if (all != null && all.size() > 0) {
					for (MKOLSearchRecord item : all) {
						OfflineMapItem map = new OfflineMapItem();
						map.setmRecord(item);
						map.setmTyep(2);
						items.add(map);
					}
				}
				if (items.size() > 0)
					Collections.sort(items, Comparators.getComparator());
				return items;
			}

		}, new UINotifyListener<List<OfflineMapItem>>() {
			@Override
			public void onSucceed(List<OfflineMapItem> object) {
				itemsAll = object;
				// itemsDown starts empty here and is refilled by setElement with ischeck false,
				// since a fresh list can't already hold the city.
				itemsDown = new ArrayList<OfflineMapItem>();
				if (update.size() > 0) {
					for (MKOLUpdateElement element : update) {
						// A download reported as status 1 at ratio 100 is shown as finished (4);
						// at ratio 99 it stays at 1.
						if (element.status == 1 && element.ratio == 100) {
							// 当下载率为100时,更新为下载完成
							element.status = 4;
						}
						setElement(element, false);
					}
				}
				// The adapter's current mode is kept across reloads, and the button for the other
				// mode is the one enabled.
				if (adapter.isAll()) {
					adapter.isAll(true);
					adapter.setData(itemsAll);
					btnAll.setEnabled(false);
					btnDown.setEnabled(true);
					cityList.setSelection(position);
				} else {
					adapter.isAll(false);
					adapter.setData(itemsDown);
					btnAll.setEnabled(true);
					btnDown.setEnabled(false);
				}
				dismissLoading();
			}

			@Override
			public void onError(Object err) {
				// On failure both lists keep their previous contents; only the loading dialog is
				// dismissed.
				dismissLoading();
			}
		});
	}

	/**
	 * 将获取到的更新信息添加到OfflineMapItem中
	 * 
	 * @param item
	 */
	private void setElement(MKOLUpdateElement item, boolean ischeck) {
		// Linear scan by city ID: the first matching item takes the element and the loop stops,
		// and cities without update info are left unchanged.
		for (OfflineMapItem map : itemsAll) {
			if (item.cityID != map.getCityId())
				continue;
			map.setmElement(item);

			// 0: 未下载
			if (map.getStatus() != 0) {
				if (ischeck) {
					boolean b = false;
					for (OfflineMapItem temp : itemsDown) {
						if (temp.getCityId() == item.cityID) {
							b = true;
							break;
						}
					}
					if (!b)
						itemsDown.add(map);
				} else
					itemsDown.add(map);
			}
			// 2: 等待下载
			if (!isWake
					&& map.getStatus() == 2) {
				mOffline.start(map.getCityId());
				isWake = true;
			}
			break;
		}
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case 0: {
			// For type 0 the state value is used as the city ID; the result is merged with a
			// duplicate check and the list redrawn.
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			Log.e("offlineCallback", update.cityName + update.cityID + "***"
					+ update.status);
			setElement(update, true);
			adapter.notifyDataSetChanged();
		}
			break;
		// Types 4 and 6 are only logged.
		case 4:
			Log.e("OfflineDemo", String.format("new offlinemap ver"));
			break;
		case 6:

			Log.e("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		default:
			break;
		}
	}

	/**
	 * 启动离线地图Activity
	 * 
	 * @param mContext
	 */
	public static void startActivity(Activity mContext) {
		Intent it = new Intent();
		it.setClass(mContext, OfflineMapActivity.class);
		mContext.startActivity(it);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
	}

	@Override
	public void onPress(OfflineMapItem item, boolean remove) {
		if (remove) {
			Log.e("click", "remove");
			if (item.getStatus() != 0) {
				// The loop runs backwards so removing by index doesn't skip the next entry; in
				// downloads mode the adapter drops the city too.
				for (int i = itemsDown.size() - 1; i >= 0; i--) {
					OfflineMapItem temp = itemsDown.get(i);
					if (temp.getCityId() == item.getCityId()) {
						Log.e("click", "removeremoveremove");
						itemsDown.remove(i);
						if (!adapter.isAll()) {
							adapter.remove(item.getCityId());
						}
					}
				}
			}
			// Offline data is removed and the status reset to 0 even if the item had no download
			// state.
			mOffline.remove(item.getCityId());
			item.setStatus(0);
			adapter.notifyDataSetChanged();
		} else {
			// Status moves locally at once: 0 starts and becomes 2, joining itemsDown; 1 or 2
			// pauses to 3; 3 restarts to 2; 4 does nothing. Later callbacks overwrite these values
			// through setElement.
			switch (item.getStatus()) {
			case 4:
				Log.e("click", "FINISHED");
				break;
			case 0:
				Log.e("click", "UNDEFINED");
				mOffline.start(item.getCityId());
				item.setStatus(2);
				itemsDown.add(item);
				break;
			case 2:
				Log.e("click", "WAITING");
				mOffline.pause(item.getCityId());
				item.setStatus(3);
				break;
			case 1:
				Log.e("click", "DOWNLOADING");
				mOffline.pause(item.getCityId());
				item.setStatus(3);
				break;
			case 3:
				Log.e("click", "SUSPENDED");
				mOffline.start(item.getCityId());
				item.setStatus(2);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Either button first leaves search mode and clears the query before switching lists.
		toggleSearchResult(false);
		etCity.setText("");
		switch (v.getId()) {
		case R.id.btn_all:
			adapter.isAll(true);
			adapter.setData(itemsAll);
			btnAll.setEnabled(false);
			btnDown.setEnabled(true);
			// Returning to all cities restores the last saved scroll position; the downloads view
			// does not keep one.
			cityList.setSelection(position);
			break;
		case R.id.btn_down:
			adapter.isAll(false);
			adapter.setData(itemsDown);
			btnAll.setEnabled(true);
			btnDown.setEnabled(false);
			break;
		default:
			break;
		}
	}
}
