/*
 * Shows one app's details from an AppInfo passed in the intent and drives the download of its
 * package. onCreate finishes at once if that extra is missing. Otherwise it binds the basic
 * fields, then fetches screenshots and update notes over the network and parses them on a worker
 * thread. The download controls are updated from three sources: the install check and stored
 * download record on each resume, download broadcasts while resumed, and button clicks.
 * btn_down_start and btn_down_cancel carry an Integer tag of 0 or 1, which onClick reads to choose
 * pause or continue, and cancel or launch.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbevik.download.model.DownloadInfo;
import com.pelbevik.download.service.DownloadManager;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.http.NetWorkTask;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.http.NetworkTaskListener;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.http.NetworkTaskParameter;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.model.AppDetail;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.model.AppInfo;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils.ApkUtil;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils.AsyncImageLoader;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils.ImageLoadView;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.utils.threadhelper.Executable;
import com.pelbevik.utils.threadhelper.ThreadHelper;
import com.pelbevik.utils.threadhelper.UINotifyListener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDetailActivity extends TemplateActivity implements View.OnClickListener{

	private ImageView ic_app;
	private TextView app_name;
	private TextView app_version;
	private TextView app_size;
	private TextView app_time;
	private TextView app_desc;
	private TextView app_update_desc;

	private View app_update_lay;
	private ViewGroup lyIconContainer;
	private View lyIconView;
	
	/**
	 * Single start button, shown while no download is under way. Once one is, btn_down_start,
	 * btn_down_cancel and pbProgress replace it.
	 */
	private TextView btn_app_down;
	private TextView btn_down_start;
	private TextView btn_down_cancel;
	private ProgressBar pbProgress;
	private AsyncImageLoader imageLoader ;

	
	/**
	 * Key of the Serializable AppInfo extra, written by startActivity and read by handIntent.
	 */
	public static final String C_APP = "appInfo";
	private AppInfo mAppInfo;
	private BroadcastReceiver mDownReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.pelbevik.download.action_broadcast_download")) {
				int type = intent.getIntExtra("broadcast_type", -1);
				String url = intent.getStringExtra("broadcast_url");
				// Only broadcasts whose URL equals this app's apk URL are handled, so downloads of
				// other packages leave this screen alone.
				if(url.equals(mAppInfo.getApkurl()) ){
					if (type == 16384 ) {//下载进度
						long currentBytes = intent.getLongExtra("broadcast_current_bytes", 0);
						long totolBytes = intent.getLongExtra("broadcast_totol_bytes", 1);
						// The +1 keeps the divisor above zero, even when the extra falls back to
						// 1. For example, 50 of 99 bytes gives 5000 / 100 = 50.
						int progress = (int)(currentBytes * 100 / (totolBytes + 1));
						pbProgress.setProgress(progress);
					}else if(type == 28672){//下载暂停
						btn_down_start.setText("继续");
						btn_down_start.setTag(1);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When finishing here, setContentView and initViews never run, so no view fields are set.
		if(!handIntent()){
			finish();
		}else{
			setContentView(R.layout.activity_app_detail);
			initViews();
			bindData();
			loadData();
		}
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle("两步路");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The receiver lives only between resume and pause. updateDownView then resyncs with any
		// download or install change made while the screen was hidden.
		registerDown();
		updateDownView();
	}
	
	@Override
	protected void onPause() {
		unregisterDown();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// imageLoader is still null when handIntent failed and initViews never ran.
		if( imageLoader!= null){
			imageLoader.destroyCache();
		}
		super.onDestroy();
	}
	private void initViews(){
		imageLoader = new AsyncImageLoader();
		ic_app = (ImageView)getViewById(R.id.ic_app);
		app_name =(TextView)getViewById(R.id.app_name);
		app_version =(TextView)getViewById(R.id.app_version);
		app_size =(TextView)getViewById(R.id.app_size);
		app_time =(TextView)getViewById(R.id.app_time);
		app_desc =(TextView)getViewById(R.id.app_desc);
		app_update_desc =(TextView)getViewById(R.id.app_update_desc);
		
		btn_app_down =(TextView)getViewById(R.id.btn_app_down);
		btn_down_start = (TextView)getViewById(R.id.btn_down_start);
		btn_down_cancel = (TextView)getViewById(R.id.btn_down_cancel);
		pbProgress =(ProgressBar)getViewById(R.id.pbProgress);
		
		app_update_lay = getViewById(R.id.app_update_lay);
		lyIconView = getViewById(R.id.lyIconView);
		lyIconContainer = (ViewGroup)getViewById(R.id.lyIconContainer);
	}


	private void bindData(){
		
		// loadImage returns a cached bitmap right away, or null and delivers it later through the
		// callback. That is why both paths set ic_app.
		Bitmap cachedBitmap = imageLoader.loadImage(mAppInfo.getIcon(),new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				ic_app.setImageBitmap(imageDrawable);
			}
		},100,10000);
			
		if(cachedBitmap != null)
			ic_app.setImageBitmap(cachedBitmap);
		
		app_name.setText(mAppInfo.getName());
		app_version.setText("版本: " + mAppInfo.getVersionname());
		app_size.setText("大小: " +FileUtil.formatByte( mAppInfo.getSize()));
		app_time.setText("时间: " + mAppInfo.getPublishtime());
		app_desc.setText(Html.fromHtml(mAppInfo.getSubtitle()));
		
	}

	private void updateDownView(){
		// 0 means installed. A negative value leads to the lone download button, and a positive
		// one to the upgrade layout.
		final int status = AppHelper.appAvaliable(this, mAppInfo.getPkg(), mAppInfo.getVersioncode());
		
		if(status  == 0){//已安装
			enterView();
			btn_app_down.setVisibility(View.GONE);
		}else{
			
			// A stored download record in a paused or active state takes priority over the install
			// check. Only when there is no record, or it is in another state, does the code fall
			// through to the status-based layout.
			DownloadManager.getInstance(this).getDownloadInfo(mAppInfo.getApkurl(),new UINotifyListener<DownloadInfo>(){
				@Override
				public void onSucceed(DownloadInfo info) {
					if(info != null){
						downableView();
						// Same +1 divisor as the broadcast handler, so a record with zero total
						// bytes does not divide by zero.
						int progress = (int)(info.getDownCurrentBytes() * 100 / (info.getDownTotalBytes() + 1));
						pbProgress.setProgress(progress);
						if (info.getDownStatus() == 4) {//暂停
							toContinueView();
							return;
						}
						if(info.getDownStatus() == 1||
								info.getDownStatus() == 2	){
							toPauseView();
							return;
						}
					}
					if(status < 0){
						startDownView();
					}else{
						downableView();
						toUpdateViwe();
						//可升级
					}
				}
			});
		}
	}
	
	/**
	 * Fills in the parts that come from the detail request: screenshots, update notes, and a
	 * second upgrade check.
	 */
	private void bindDetails(AppDetail detail){
		List<String> scs = detail.getScreenCuts();
		
		if(scs != null && scs.size() > 0){
			lyIconView.setVisibility(View.VISIBLE);
			for (String item : scs) {
				// Each screenshot entry is a path appended to the fixed host, and each gets its
				// own view that loads through the shared imageLoader.
				lyIconContainer.addView(new ImageLoadView(this,"http://app-upgrade.example/" + item ,imageLoader));
			}
		}
		
		app_update_lay.setVisibility(View.VISIBLE);
		
		app_update_desc.setText(detail.getVersionDiscription());
		
		// The bar is hidden only when no download is being shown, so an ongoing download's
		// controls are not replaced. This check compares against the detail's version code instead
		// of AppInfo's.
		if(pbProgress.getVisibility() == View.GONE){
			if(AppHelper.appAvaliable(this, mAppInfo.getPkg(), detail.getVersioncode()) > 0){
				downableView();
				toUpdateViwe();
			}
		}
		
		
	}
	
	private void loadData() {
		// Receives the parsed AppDetail, or the error raised for an empty response or a parse
		// failure. A null result is ignored.
		final UINotifyListener<AppDetail> mParserListener = new UINotifyListener<AppDetail>() {
			@Override
			public void onSucceed(AppDetail appDetail) {
				if (appDetail != null) {
					bindDetails(appDetail);
				} 
			}
			@Override
			public void onError(Object object) {
				super.onError(object);
			}
		};
		NetworkTaskParameter netNetworkTaskParameter = new NetworkTaskParameter();
		Map<String, String> params = new HashMap<String, String>();
		netNetworkTaskParameter.setNetworkParams("http://app-upgrade.example/version/getAppInfoDetail.htm"
				+"?package=" +mAppInfo.getPkg(), 
				1, params, true);
		NetWorkTask netTask = new NetWorkTask(netNetworkTaskParameter,
				new NetworkTaskListener() {
					@Override
					public void dowithResponse(final InputStream responseData) {
						// An empty response skips parsing and goes straight to the error path.
						if (responseData == null) {
							Log.e("", "===== dowithResponse  no data");
							mParserListener.onError(null);
						} else {
							// AppDetail.parse runs through ThreadHelper rather than on the calling
							// thread. Its result or exception is passed on to mParserListener.
							ThreadHelper.executeWithCallback(
									new Executable<AppDetail>() {
										@Override
										public AppDetail execute()throws Exception {
											return AppDetail.parse(responseData);
										}
									}, mParserListener);
						}
					}

					@Override
					public void updateProgress(int percent) {
					}

				});
		netTask.execute();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_app_down:
			// The controls switch to the active-download layout at once, without waiting for the
			// first progress broadcast.
			DownloadManager.getInstance(this).startADownLoad(mAppInfo.getApkurl(),null);
			downableView();
			toPauseView();
			break;
		case R.id.btn_down_start:{
			// A tag of 0 comes from toPauseView. A tag of 1 comes from toContinueView or
			// toUpdateViwe, and both of those take the continue branch.
			int statu =	(Integer) btn_down_start.getTag();
			if(statu == 0){//下载中，暂停
				DownloadManager.getInstance(this).pauseADownLoad(mAppInfo.getApkurl(),null);
				toContinueView();
			}else{//继续下载
				DownloadManager.getInstance(this).continueADownLoad(mAppInfo.getApkurl(),null);
				toPauseView();
			}
			
			};break;
		case R.id.btn_down_cancel:{
			// A tag of 0 is set by the pause and continue layouts and cancels the download. A tag
			// of 1 is set by toUpdateViwe or enterView and launches the installed package instead.
			int statu = (Integer) btn_down_cancel.getTag();
			if(statu == 0){ //取消
				DownloadManager.getInstance(this).cancelADownLoad(mAppInfo.getApkurl(),null);
				toCancelView();
				
			}else{
				ApkUtil.launchApk(this.getApplicationContext(),  mAppInfo.getPkg());
			}
			};break;
		default:
			break;
		}
	}
	
	private void toPauseView(){
		btn_down_start.setText("暂停");
		btn_down_start.setTag(0);
		
		btn_down_cancel.setText("取消");
		btn_down_cancel.setTag(0);
		pbProgress.setVisibility(View.VISIBLE);
	}
	
	private void toContinueView(){
		btn_down_start.setText("继续");
		btn_down_start.setTag(1);
		
		btn_down_cancel.setText("取消");
		btn_down_cancel.setTag(0);
		pbProgress.setVisibility(View.VISIBLE);
	}
	
	private void toUpdateViwe() {
		btn_down_start.setText("升级");
		btn_down_start.setTag(1);
		
		btn_down_cancel.setText("进入");
		btn_down_cancel.setTag(1);
		
		pbProgress.setVisibility(View.GONE);
	}

	/**
	 * Rechecks the install state after a cancel. A status of 0 matches neither branch, so the
	 * buttons stay as they were.
	 */
	private void toCancelView(){
		int status = AppHelper.appAvaliable(this, mAppInfo.getPkg(), mAppInfo.getVersioncode());
		if(status < 0){
			startDownView();
		}else if(status > 0){
			toUpdateViwe();
		}
	}
	/**
	 * Only sets visibility. Callers follow it with toPauseView, toContinueView or toUpdateViwe to
	 * set the labels and tags that onClick relies on.
	 */
	private void downableView() {
		btn_down_start.setVisibility(View.VISIBLE);
		btn_down_cancel.setVisibility(View.VISIBLE);
		pbProgress.setVisibility(View.VISIBLE);
		btn_app_down.setVisibility(View.GONE);
	}

	private void startDownView(){
		btn_down_start.setVisibility(View.GONE);
		btn_down_cancel.setVisibility(View.GONE);
		pbProgress.setVisibility(View.GONE);
		btn_app_down.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Changes only btn_down_cancel, turning it into a launch button. Other views keep their
	 * current state.
	 */
	private void enterView() {
		
		btn_down_cancel.setText("进入");
		btn_down_cancel.setTag(1);
		btn_down_cancel.setVisibility(View.VISIBLE);
	}

	private void registerDown() {
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.pelbevik.download.action_broadcast_download");
		registerReceiver(mDownReceiver, filter1);
	}
	
	private void unregisterDown() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException.
		// Catching it keeps onPause from failing.
		try {
			unregisterReceiver(mDownReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false when the intent lacks the C_APP extra, which makes onCreate finish the screen.
	 */
	private boolean handIntent(){
		mAppInfo =  (AppInfo)getIntent().getSerializableExtra(C_APP);
		return mAppInfo != null;
	}
	
	public static void startActivity(Context context,AppInfo appInfo){
		Intent it = new Intent(context, AppDetailActivity.class);
		it.putExtra(C_APP, appInfo);
		context.startActivity(it);
	}

	@Override
	protected String getPageTag() {
		return "软件详情";
	}
}
