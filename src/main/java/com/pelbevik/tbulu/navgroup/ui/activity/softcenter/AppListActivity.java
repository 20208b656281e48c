/*
 * Shows a list of recommended apps in which each row offers the next action for that app:
 * download, pause, resume, install or run. The list comes from a network request. A nonempty reply
 * is saved to the "APPS" preferences and shown, and an empty or failed reply falls back to that
 * saved copy. The saved copy is also shown at once while the request runs. getView derives each
 * row's state from mDownloadInfos (keyed by download URL) and from InstalledAppsUtils. Two
 * broadcast receivers and the download manager callbacks update that state and call refreshList to
 * rebind the rows.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbevik.download.model.DownloadInfo;
import com.pelbevik.download.service.DownloadManager;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.http.NetWorkTask;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.http.NetworkTaskListener;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.http.NetworkTaskParameter;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.model.AppInfo;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.model.Apps;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils.ApkUtil;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils.AsyncImageLoader;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils.InstalledAppsUtils;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils.ListViewUtil;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.utils.threadhelper.Executable;
import com.pelbevik.utils.threadhelper.NotifyListener;
import com.pelbevik.utils.threadhelper.ThreadHelper;
import com.pelbevik.utils.threadhelper.UINotifyListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AppListActivity extends TemplateActivity {
	private ListView mListView;
	private SoftListAdapter mAdapter;

	private DownloadManager dManager = null;
	/**
	 * Download records keyed by download URL. getView and the install click look a row up by its
	 * AppInfo apk URL, so both sides must use the same URL string.
	 */
	private java.util.HashMap<String, DownloadInfo> mDownloadInfos = new java.util.HashMap<String, DownloadInfo>();

	private View lyLoading = null;
	/**
	 * Made visible by dismissAppLoading only when the list ends up with no rows.
	 */
	private View noApps = null;

	/**
	 * 解析服务器返回数据的回调
	 */
	private UINotifyListener<Apps> mParserListener = new UINotifyListener<Apps>() {

		@Override
		public void onSucceed(Apps result) {
			if (getActivity() == null) {
				return;
			}
			// A null result leaves any cached list already on screen and only hides the loading
			// view.
			if (result != null) {
				mAdapter = new SoftListAdapter(getActivity());
				// An empty server list does not overwrite the cache; the last saved list is shown
				// instead.
				if (result.getAppinfoList().size() < 1) {
					mAdapter.setList(getApps());
				} else {
					saveApps(result.getAppinfoList());
					mAdapter.setList(result.getAppinfoList());
				}
				mListView.setAdapter(mAdapter);
				ListViewUtil.setListViewHeightBasedOnChildren(mListView);
			}
			dismissAppLoading();
		}

		@Override
		public void onError(Object extra) {
			super.onError(extra);
			if (getActivity() == null) {
				return;
			}
			// On failure the list is rebuilt from the saved copy. If that copy is also empty,
			// dismissAppLoading shows the no-apps view.
			mAdapter = new SoftListAdapter(getActivity());
			mAdapter.setList(getApps());
			mListView.setAdapter(mAdapter);
			ListViewUtil.setListViewHeightBasedOnChildren(mListView);
			dismissAppLoading();
		}
	};
	/**
	 * 获取所有的下载任务的回调
	 */
	private NotifyListener<List<DownloadInfo>> mAllDownloadListener = new NotifyListener<List<DownloadInfo>>() {

		@Override
		public void onSucceed(List<DownloadInfo> result) {
			// Cleared first so that downloads the manager no longer returns stop affecting row
			// status.
			mDownloadInfos.clear();
			for (DownloadInfo downloadInfo : result) {
				mDownloadInfos.put(downloadInfo.getDownUrl(), downloadInfo);
			}
			refreshList();
		}
	};

	private NotifyListener<Boolean> mAppScanListener = new NotifyListener<Boolean>() {

		@Override
		public void onSucceed(Boolean result) {
			// 刷新列表
			refreshList();
		}
	};

	private BroadcastReceiver mAppReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// 应用程序安装
				// 更新InstalledAppsUtils里面的列表
				InstalledAppsUtils.appAdded(context, mAppScanListener);
			} else if (intent.getAction()
					.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// 应用程序卸载
				Uri uri = intent.getData();
				// For a package: data URI the scheme-specific part is the package name, e.g.
				// package:a.b gives a.b.
				String pkg = uri.getEncodedSchemeSpecificPart();
				// 更新InstalledAppsUtils里面的列表
				InstalledAppsUtils.appDeleted(pkg);
				// Removal updates the installed list directly, so rows are refreshed at once.
				// Installs and updates instead refresh through mAppScanListener once the rescan
				// finishes.
				refreshList();
			} else if (intent.getAction()
					.equals(Intent.ACTION_PACKAGE_REPLACED)) {
				// 应用程序更新
				// 更新InstalledAppsUtils里面的列表
				InstalledAppsUtils.appAdded(context, mAppScanListener);
			}
		}
	};

	private BroadcastReceiver mDownReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.pelbevik.download.action_broadcast_download")) {
				int broadType = intent.getIntExtra(
						"broadcast_type", -1);
				String url = intent
						.getStringExtra("broadcast_url");
				// 16384: 下载进度更新
				if (broadType == 16384) {
					// getView tags each row's progress bar with its apk URL, so only a row for
					// this download that is on screen is updated; null means no such row is shown.
					ProgressBar progressBar = (ProgressBar) mListView
							.findViewWithTag(url);
					if (progressBar != null) {
						long currentBytes = intent.getLongExtra("broadcast_current_bytes",0);
						long totolBytes = intent.getLongExtra("broadcast_totol_bytes", 1);
						// Adding 1 to the total avoids dividing by zero. E.g. 50 of 99 bytes gives
						// 5000 / 100 = 50; a missing total defaults to 1, so the divisor becomes
						// 2.
						int progress = (int)(currentBytes * 100 / (totolBytes + 1));
						progressBar.setProgress(progress);
					}
				} else {
					// Any other broadcast type reloads that one record so the row's status and
					// label change.
					refreshADownloadInfo(url);
				}
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_list);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Download records are reloaded on every resume, so changes made while another screen was
		// shown reach the rows.
		quaryDownloadInfo();
	}

	private void initViews() {
		dManager = DownloadManager.getInstance(getActivity());
		mListView = (ListView)getViewById(R.id.appsList);
		mListView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.list_animation));
		lyLoading = getViewById(R.id.lyLoading);
		noApps = getViewById(R.id.tvNoApps);
		loadDatas();
		dManager.startManage();
		InstalledAppsUtils.getUserInstalledAppInfos(getActivity(),mAppScanListener);
		// The two receivers registered here are unregistered in onDestroy, so registration and
		// removal must stay paired.
		registAppReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mAdapter != null){
			mAdapter.destroyCache();
		}
		getActivity().unregisterReceiver(mAppReceiver);
		getActivity().unregisterReceiver(mDownReceiver);
		dManager.stopManagIfNone();
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle("精品推荐");
	}

	private void saveApps(List<AppInfo> apps) {
		if (apps == null || apps.size() == 0) {
			return;
		}
		SharedPreferences sp = getActivity().getSharedPreferences("APPS", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Cleared before writing so a shorter list leaves no stale higher-index entries, which
		// getApps would otherwise read back.
		edit.clear();
		for (int i = 0; i < apps.size(); i++) {
			// Each app is stored under its index as a string key ("0", "1", ...), which is the
			// order getApps reads them in.
			edit.putString(i+"", apps.get(i).toSave());
		}
		edit.commit();
	}

	private List<AppInfo> getApps() {
		List<AppInfo> apps = new Vector<AppInfo>();
		SharedPreferences sp = getActivity().getSharedPreferences("APPS", Context.MODE_PRIVATE);
		int i = 0;
		while (true) {
			// Reading stops at the first missing index, which returns the "null" default; e.g.
			// keys 0 to 2 present give three apps.
			String string = sp.getString(i+"", "null");
			if ("null".equals(string)) {
				break;
			}
			apps.add(new AppInfo(string));
			i ++;
		}
		return apps;
	}

	private void loadDatas() {
		NetworkTaskParameter taskParameter = new NetworkTaskParameter();
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkg", AppHelper.getAppPackageName(this));
		taskParameter.setNetworkParams("http://apps.example/version/getAppInfo.htm",
				1, params, true);
		NetWorkTask netTask = new NetWorkTask(taskParameter,
				new NetworkTaskListener() {

					@Override
					public void updateProgress(int percent) {

					}

					@Override
					public void dowithResponse(final InputStream responseData) {
						if (responseData == null) {
							// 无返回数据，加载本地缓存
							Log.e("", "===== dowithResponse  no data");
							// Calling onError directly skips parsing and goes straight to the
							// cache fallback.
							mParserListener.onError(null);
						} else {
							// Parsing runs through ThreadHelper, and its result or error is
							// delivered to mParserListener.
							ThreadHelper
									.executeWithCallback(
											new Executable<Apps>() {
												@Override
												public Apps execute()
														throws Exception {
													return Apps.parse(responseData);
												}
											}, mParserListener);
						}
					}
				});
		netTask.execute();

		// The cached list is shown right after the request starts, so the screen fills before the
		// reply arrives; the parser callback later replaces this adapter.
		List<AppInfo> list = getApps();
		if (list.size() > 0) {
			mAdapter = new SoftListAdapter(getActivity());
			mAdapter.setList(list);
			mListView.setAdapter(mAdapter);
		}else{
			showAppLoading();
		}
	}

	public void showAppLoading(){
		lyLoading.setVisibility(View.VISIBLE);
		noApps.setVisibility(View.GONE);
	}
	public void dismissAppLoading(){
		lyLoading.setVisibility(View.GONE);
		if(mListView.getCount() < 1){
			noApps.setVisibility(View.VISIBLE);
		}else{
			noApps.setVisibility(View.GONE);
		}
	}

	/**
	 * 查询所有下载任务
	 */
	private void quaryDownloadInfo() {
		dManager.getAllListSync(mAllDownloadListener);
	}

	private void refreshList() {
		if (mAdapter != null) {
			// Posted to the UI thread so the adapter is notified there whichever thread the
			// download or scan callback runs on. Nothing happens before the first adapter exists.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	private void registAppReceiver() {
		IntentFilter appFilter = new IntentFilter();
		appFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		appFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		appFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: data URI, so the filter needs this scheme to match
		// them.
		appFilter.addDataScheme("package");
		getActivity().registerReceiver(mAppReceiver, appFilter);
		IntentFilter downFilter = new IntentFilter();
		downFilter.addAction("com.pelbevik.download.action_broadcast_download");
		getActivity().registerReceiver(mDownReceiver, downFilter);
	}


	private void refreshADownloadInfo(String url) {
		dManager.getDownloadInfo(url,new NotifyListener<DownloadInfo>() {
					@Override
					public void onSucceed(DownloadInfo result) {
						super.onSucceed(result);
						// A null record leaves the map and the rows unchanged.
						if (result != null) {
							mDownloadInfos.put(result.getDownUrl(), result);
							refreshList();
						}
					}
				});
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, AppListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Each value names the action the row's button performs next, not the download's current
	 * state; toString gives the button's Chinese label.
	 */
	enum CurrentDownStatus {
		DOWN, PAUSE, RESUME, INSTALL, RUN;
		@Override
		public String toString() {
			return DOWN == this ? "下载" : PAUSE == this ? "暂停" : RESUME == this ? "继续"
					: INSTALL == this ? "安装" : RUN == this ? "运行" : "下载";
		}
	}

	private static class ViewHolder {
		private View pView;
		private ImageView ivIcon;
		private TextView txName;
		private TextView tvVersion;
		private TextView btnStatus;
		private ProgressBar pbProgress;
		/**
		 * Set through setStatus in getView; MyClickListener reads it at click time to choose the
		 * action.
		 */
		private CurrentDownStatus status;

		public ViewHolder(View convertView) {
			if(convertView != null){
				pView = convertView;
				ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				txName = (TextView) convertView.findViewById(R.id.tvName);
				tvVersion = (TextView) convertView.findViewById(R.id.tvVersion);
				btnStatus = (TextView) convertView.findViewById(R.id.btnStatus);
				pbProgress = (ProgressBar) convertView.findViewById(R.id.pbProgress);
			}
		}

		public void setStatus(CurrentDownStatus status) {
			this.status = status;
			btnStatus.setText(status.toString());
		}
	}


	class MyClickListener implements View.OnClickListener {

		private AppInfo info;
		private ViewHolder holder;

		public MyClickListener(AppInfo info, ViewHolder holder) {
			this.info = info;
			this.holder = holder;
		}

		@Override
		public void onClick(final View v) {
			final String pkg = info.getPkg();
			// The button is disabled for 1000 ms so a quick second tap does not repeat the action.
			v.setClickable(false);
			v.postDelayed(new Runnable() {

				@Override
				public void run() {
					v.setClickable(true);
				}
			}, 1000);
			if (holder.status == CurrentDownStatus.RUN) {
				ApkUtil.launchApk(getActivity(),pkg);
			} else if (holder.status == CurrentDownStatus.DOWN) {
				dManager.startADownLoad(info.getApkurl(),null);
			} else if (holder.status == CurrentDownStatus.PAUSE) {
				dManager.pauseADownLoad(info.getApkurl(),null);
			} else if (holder.status == CurrentDownStatus.RESUME) {
				dManager.continueADownLoad(info.getApkurl(),null);
			} else if (holder.status == CurrentDownStatus.INSTALL) {
				// Install proceeds only when a download record for the apk URL is known. The file
				// path is that record's save folder joined with its file name.
				if (mDownloadInfos != null && mDownloadInfos.containsKey(info.getApkurl())) {
					DownloadInfo dInfo = mDownloadInfos.get(info.getApkurl());
					ApkUtil.onInstallApk(getActivity(),dInfo.getDownSavePath() + "/" + dInfo.getDownName());
				}
			}
		}
	}

	/**
	 * Rows are bound from the AppInfo list. setList swaps the reference without notifying, so
	 * every caller sets the adapter on the list view afterward.
	 */
	private class SoftListAdapter extends BaseAdapter {
		private Context context;
		private List<AppInfo> list;
		private LayoutInflater mInflater;
		private AsyncImageLoader imageLoader;

		public SoftListAdapter(Context ctx) {
			this.context = ctx;
			list = new ArrayList<AppInfo>();
			mInflater = LayoutInflater.from(context);
			imageLoader = new AsyncImageLoader();
		}

		public void setList(List<AppInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder ;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.soft_center_item_appinfo, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final AppInfo info = (AppInfo) getItem(position);
			// Tagging the icon with its URL and the progress bar with the apk URL lets async
			// callbacks and broadcasts find the current row through findViewWithTag after views
			// are recycled.
			holder.ivIcon.setTag(info.getIcon());
			holder.pbProgress.setTag(info.getApkurl());
			Bitmap bitmap = imageLoader.loadImage(info.getIcon(), new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					// If no view still carries this icon URL, the whole list is rebound instead.
					ImageView iv = (ImageView) mListView.findViewWithTag(imageUrl);
					if(iv != null){
						iv.setImageBitmap(bitmap);
					}else{
						SoftListAdapter.this.notifyDataSetChanged();
					}
				}
			}, 100, 10000);
			// A non-null return is applied at once; otherwise the icon is set from the callback.
			if(bitmap != null){
				holder.ivIcon.setImageBitmap(bitmap);
			}
			holder.txName.setText(info.getName());
			if(info.getName().equals("蒲公英游记")){
				info.setSubtitle("轻松游记  懒人专属");
			}
			holder.tvVersion.setText(Html.fromHtml(info.getSubtitle()));

			// Visibility is reset on every bind because a recycled row keeps the previous app's
			// state.
			holder.btnStatus.setVisibility(View.VISIBLE);
			holder.pbProgress.setVisibility(View.INVISIBLE);

			// 下载状态：1、2 下载中，3 已完成，4 已暂停
			DownloadInfo di = mDownloadInfos.get(info.getApkurl());
			// An installed app shows Run unless a download for it is unfinished. E.g. status 3 for
			// an installed package gives Run, and for a package not installed gives Install.
			if((di == null || di.getDownStatus() == 3) && InstalledAppsUtils.isInstalled(info.getPkg())){
				holder.setStatus(CurrentDownStatus.RUN);
			}else{
				if (di == null) {
					holder.setStatus(CurrentDownStatus.DOWN);
				} else {
					// Same rounding as the progress broadcast: 30 of 59 bytes gives 3000 / 60 =
					// 50.
					int progress = (int)(di.getDownCurrentBytes() * 100 / (di.getDownTotalBytes() + 1));
					if(di.getDownStatus() == 3){
						holder.setStatus(CurrentDownStatus.INSTALL);
					}else if(di.getDownStatus() == 1 || di.getDownStatus() == 2){
						holder.pbProgress.setVisibility(View.VISIBLE);
						holder.pbProgress.setProgress(progress);
						// While downloading, the button offers Pause.
						holder.setStatus(CurrentDownStatus.PAUSE);
					}else{
						if(di.getDownStatus() == 4){
							holder.pbProgress.setVisibility(View.VISIBLE);
							holder.pbProgress.setProgress(progress);
							holder.setStatus(CurrentDownStatus.RESUME);
						}else{
							holder.setStatus(CurrentDownStatus.DOWN);
						}
					}
				}
			}
			// Listeners are set on every bind so they refer to the app now shown in a recycled
			// row.
			holder.btnStatus.setOnClickListener(new MyClickListener(info,holder));
			holder.pView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppDetailActivity.startActivity(getActivity(), info);
				}
			});
			return convertView;
		}
		
		/**
		 * Called from onDestroy to release the image loader's cache.
		 */
		protected void destroyCache() {
			imageLoader.destroyCache();
		}
	}
}
