/*
 * Base class for the app's activities. On create, an activity registers with MainApplication,
 * starts the app unless isInit returns false, picks its title mode from the smartbar checks, and
 * sends a logged-out user to login. onResume and onPause pair up page statistics, the foreground
 * flag, the shake listener and dialog cleanup, and onDestroy unregisters the activity. Each
 * activity keeps one loading dialog and one managed dialog. showLoading, dismissLoading and
 * showToastInfo post to the UI thread, so they may be called from any thread. Subclasses supply
 * getPageTag and may override isLoginRequired, isInit and toLogin.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.ui.SplashActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ShakeListener;
import com.pelbevik.tbulu.navgroup.ui.widget.ImagePopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.MyNotificationManager;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 活动基类(Activity版，与BaseFragmentActivity相同的ActivityBaser约定)
 *
 */
public abstract class BaseActivity extends Activity implements ActivityBaser,View.OnClickListener,ShakeListener.OnShakeListener{

	/**进度对话框*/
	protected ProgressDialog loadingDialog = null;
	/**
	 * This is the dialog that onPause closes and clears. manageDialog and getSetDialog set it.
	 */
	protected Dialog mDialog;
	/**当前是否在前台*/
	protected boolean isResumed = false;
	/**是否有魅族的smartbar*/
	protected boolean isSmartBar = false;
	/**是否kis分支且有魅族的smartbar*/
	protected boolean kisSmartBar = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is paired with popActivity in onDestroy. It runs before the login
		// check, so an activity that finishes at once is still registered and then removed.
		MainApplication.getContext().pushActivity(this);		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Pages that start the app themselves (the splash) return false from isInit.
		if (isInit()) {
			MainApplication.getContext().initApp();
		}
		// checkMeizu calls requestWindowFeature, which Android accepts only before setContentView.
		// So subclasses must set their content after super.onCreate.
		checkMeizu();
		//检测用户登陆是否过期,过期则跳转到登录页面
		if(checkLogin()){
			// The return only skips the log below. A subclass's onCreate still continues after
			// super.onCreate returns, even though the activity is finishing.
			return;
		}
		Logger.d("-->onCreate");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**处理SSO登录回调*/
		UMSsoHandler ssoHandler = SocialManager.getInstance().getUMSocialService().getConfig().getSsoHandler(requestCode);
		// The result is passed on only when the social service has a handler for this request
		// code.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are routed to MediaManager and reported as handled, so the system does not
		// also change the volume. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			MediaManager.getInstace(this).adjustVolume(true,-1);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        	MediaManager.getInstace(this).adjustVolume(false,-1);
        }else{
        	return super.onKeyDown(keyCode, event);
        }
		return true;// 音量键已处理
	}
	
	/**
	 * 检测是否为魅族，是否有smartbar
	 */
	private void checkMeizu() {
		// There are three cases. With the smartbar, the action bar is kept but collapsed. With the
		// kis smartbar, the title is removed and the bar collapsed. Otherwise, only the title is
		// removed and both flags are cleared.
		if (MeizuUtil.isHaveSmartBar()) {
			isSmartBar = true;
			hideMeizuActionBar();
		}else if(MeizuUtil.kisHaveSmartBar()){
			kisSmartBar = true;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			hideMeizuActionBar();
		}
		else {
			isSmartBar = false;
			kisSmartBar = false;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hideMeizuActionBar(){
		// getActionBar exists only from Honeycomb on, so older devices skip the collapse.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			ActionBar ab = getActionBar();
			MeizuUtil.setActionBarViewCollapsable(ab,true);
		}
	}
	
	/**
	 * 隐藏虚拟键盘
	 */
	protected void hideSoftInput(){
		try {
			// Any failure, such as the system service or window token being unavailable, is only
			// printed and the page goes on.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);    
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断是否需要用户重新登录
	 */
	protected boolean isLoginRequired(){
		// By default every page requires login. A page that must open while logged out overrides
		// this to return false.
		return true;
	}
	
	/**
	 * 创建时是否初始化应用
	 */
	protected boolean isInit(){
		return true;
	}
	
	/**跳转到登录页面*/
	protected void toLogin(){
		SplashActivity.startActivity(this);
	}
	
	/**检查登录过期*/
	private boolean checkLogin(){
		boolean isToLogin = false;
		// When login is required and no account is logged in, this opens the splash page and
		// finishes. It returns true so the caller stops. Because it runs in both onCreate and
		// onResume, a logout while the page is in the background is caught when the page returns.
		if(isLoginRequired()){
			// 判断当前是否登陆,没登陆则跳转到登陆页面
			if (!LocalAccountManager.getInstance().isLoggedIn()) {
				isToLogin = true;
				toLogin();
				finish();
			}
		}
		return isToLogin;
	}
	
	@Override
	protected void onResume() {
		// The orientation is read from the settings on every resume, so a changed rotation setting
		// takes effect when the user comes back to a page.
		setRequestedOrientation(MySetting.getInstance().isSensor()? ActivityInfo.SCREEN_ORIENTATION_SENSOR :  ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);//处理横竖屏时自动旋转
		super.onResume();
		//检查登录过期
		if(checkLogin())
			return;
		// The flag is set only after the login check passes, so showLoading ignores requests made
		// on a page that is being finished.
		isResumed = true;
		if(!TextUtils.isEmpty(getPageTag())){
			// Page start is paired with onPageEnd in onPause. An empty tag skips both calls.
			MobclickAgent.onPageStart(getPageTag());
		}
		MobclickAgent.onResume(this);
		//取消通知栏上的通知
		MyNotificationManager.cancelNotification(this,8952065);
		// The shake listener is started only while shake capture is on and a user is logged in.
		// isShakeCropEnable builds it on first use.
		if(isShakeCropEnable()) {
			mShakeListener.start();
		}
	}
		
	/**
	 * 获取页面标记(用于页面统计)
	 */
	protected abstract String getPageTag();
	
	@Override
	protected void onPause() {
		isResumed = false;
		dismissLoading();
		// The managed dialog is closed and dropped on pause, so showDialog does nothing until
		// another dialog is managed.
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
			mDialog = null;
		}
		if(mShakeListener != null){
			// The listener is stopped whenever it exists, including when the setting was turned
			// off after it started.
			mShakeListener.stop();
		}
		if(!TextUtils.isEmpty(getPageTag())){
			MobclickAgent.onPageEnd(getPageTag());
		}
		MobclickAgent.onPause(this);
		hideSoftInput();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		MainApplication.getContext().popActivity(this);
		Logger.d("-->onDestroy");
		super.onDestroy();	
	}

	/**
	 * This is a no-op by default. Subclasses that pass this activity to batchClick override it.
	 */
	@Override
	public void onClick(View view) {
		
	}
	
	@Override
	public void showLoading() {
		showLoading("请稍候...");
	}
	
	public void showOKInfo() {
		showToastInfo("操作成功！");
	}
	
	@Override
	public void showLoading(final String msg) {
		// Posted to the UI thread so this can be called from any thread. Ignored unless resumed;
		// one ProgressDialog is reused until dismissLoading clears it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isResumed){
					if (loadingDialog == null) {
						loadingDialog = new ProgressDialog(BaseActivity.this);
					}
					loadingDialog.setMessage(msg);
					loadingDialog.show();
					// Touch-outside cancelling is turned off only on devices without the smartbar.
					// With the smartbar, the dialog's default behaviour stays.
					if(!MeizuUtil.isHaveSmartBar()){
						loadingDialog.setCanceledOnTouchOutside(false);
					}
				}
			}
		});
	}

	/** 是否正在显示进度对话框 */
	public boolean isLoading() {
		// This reads the field on the calling thread. After dismissLoading has run, the field is
		// null and the result is false.
		return loadingDialog != null && loadingDialog.isShowing();
	}
	
	/** 显示当前管理的对话框 */
	protected void showDialog() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	public void dismissLoading() {
		// Posted to the UI thread like showLoading.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		});
	}

	@Override
	public void showToastInfo(String text){
		showToastInfo(text,true);
	}
	
	public void showToastInfo(final String text,final boolean isLong){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, text, isLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/** 设置对话框 **/
	protected SettingDialog mSetDialog;
	/** 震屏截图 **/
	private ShakeListener mShakeListener;
	/**
	 * 获取对话框
	 * @return
	 */
	protected SettingDialog getSetDialog(){
		// The dialog is built once and also becomes the managed dialog, so onPause closes it.
		if(mSetDialog == null){
			mSetDialog = SettingDialog.builder(this, false);
			mDialog = mSetDialog;
		}
		return mSetDialog;
	}

	@Override
	public Dialog manageDialog(Dialog dialog) {
		// A null dialog leaves the current managed dialog in place.
		if(dialog == null){
			return null;
		}else{
			mDialog = dialog;
		}
		return dialog;
	}
	
	@Override
	public Dialog getDialog() {
		return mDialog;
	}

	/** 当前是否在前台 */
	public boolean _isResumed() {
		return isResumed;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public ActivityBaser getThis() {
		return this;
	}
	
	/**
	 * The cast is unchecked. A wrong target type fails with ClassCastException at the caller's
	 * assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	public<T extends View> T getViewById(int id){
		return (T) findViewById(id);
	}
	
	/**
	 * Inflating with no parent means the root's layout parameters are not applied until the view
	 * is added somewhere.
	 */
	public<T extends View> T inflate(int res){
		return (T) LayoutInflater.from(this).inflate(res, null);
	}

	/**
	 * 为多个组件设置点击事件监听
	 * @param listener
	 * @param ids
	 */
	protected void batchClick(View.OnClickListener listener,Integer... ids){
		// Each id must be in the current layout. A missing id makes getViewById return null, and
		// the call then throws.
		for(Integer id:ids)
			getViewById(id).setOnClickListener(listener);
	}
	
	/**
	 * 为多个组件设置点击事件监听
	 * @param listener
	 * @param views
	 */
	protected void batchClick(View.OnClickListener listener,View... views){
		for(View view:views)
			view.setOnClickListener(listener);
	}
	
	/**
	 * 设置文框显示内容，防空防出错
	 * @param view
	 * @param text
	 */
	protected void setSafeText(TextView view, String text){
		if(view != null)
			view.setText(TextUtils.isEmpty(text) ? "" : text);
	}
	
	/**
	 * 设置文框显示内容，防空防出错
	 * @param txtId
	 * @param text
	 */
	protected void setSafeText(int txtId, String text){
		// Ids of 0 or less are ignored. An id whose view is not a TextView throws
		// ClassCastException at the cast.
		if(txtId > 0){
			TextView view = (TextView) getViewById(txtId);
			if(view != null){
				setSafeText(view, text);
			}
		}
	}
	
	/**
	 * 设置视图可见状态(一起显示、一起隐藏等)
	 * @param state
	 * @param ids
	 */
	protected void batchVisible(int state, Integer... ids){
		// Unlike the View overload, a missing id is not skipped, and its null view throws.
		for(Integer rid:ids){
			getViewById(rid).setVisibility(state);
		}
	}
	
	/**
	 * 设置视图可见状态(一起显示、一起隐藏等)
	 * @param state
	 * @param views
	 */
	protected void batchVisible(int state, View... views){
		for(View view:views){
			// A view not there (an uninflated stub) is passed over.
			if(view != null)
				view.setVisibility(state);
		}
	}
	
	/**
	 * 设置文本为正常文本：无背景、无法点击、无左右底图标
	 * @param textViews
	 */
	protected void batchNormalText(TextView... textViews){
		for(TextView tv:textViews){
			// Resource 0 removes the background.
			tv.setBackgroundResource(0);
			tv.setClickable(false);
			tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
	}

	@Override
	public void onShake() {
		// The setting is checked again at shake time, so switching it off takes effect before
		// onPause stops the listener.
		if(!MySetting.getInstance().isShakeCrop()){
			return;
		}
		// MainApplication.isCroping is shared by all activities. A capture starts only when no
		// other is marked in progress, and it marks itself as started.
		if(!MainApplication.isCroping) {
			MainApplication.isCroping = true;
			MediaManager.getInstace(this).playMsgNotify(R.raw.shake);
			// Pages whose layout has no bgLay fall back to capturing the whole window.
			View v = getViewById(R.id.bgLay);
			if(v == null)
				v = getWindow().getDecorView();
			AppHelper.viewImgShot(this, v, true, null, new UINotifyListener<String>(){
				@Override
				protected void onSucceed(String filePath) {
					// On success, the saved screenshot's file path is shown in a popup at the top
					// of the window.
					ImagePopWindow popWin = new ImagePopWindow(BaseActivity.this, filePath, null);
					popWin.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
				}
			});
		}
	}

	/** 是否开启震屏截图功能 **/
	private boolean isShakeCropEnable(){
		// Both the setting and a login are required. The listener is built only once, using the
		// logged-in account role's isSex value.
		boolean result = MySetting.getInstance().isShakeCrop() && LocalAccountManager.getInstance().isLoggedIn();
		if(result && mShakeListener == null) {
			mShakeListener = new ShakeListener(this, this, LocalAccountManager.getInstance().getLoggedAccountRole().isSex());
		}
		return result;
	}
}
