/*
 * Runs the launch screen and decides where the user goes next. A user who is already logged in
 * goes straight to MainActivity. Otherwise, depending on MySetting's indirect flag, it shows
 * either a swipeable guide whose last page inflates activity_account_home, or a spinner while it
 * tries an automatic login from the saved AccountCommon or the last local account. Third-party
 * logins run SocialManager.auth, then UserAPI.checkBinded, then LocalAccountManager.login, and
 * most outcomes end in loginOk or loginFail. Results posted as MSG_AUTO_LOGIN reach
 * mLoginReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.pelbevik.tbulu.navgroup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.listener.OnSearchThirdpartyAssociatedAccountListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.AccountCommon;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.business.service.SystemService;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.ui.activity.HomeActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.LoginActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.MainActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.contacts.Bind3PActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.contacts.BindPhoneActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.CirclePageIndicator;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.CrashHandler;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity{
	
	/**
	 * Guide images in page order; the trailing 0 marks the page that inflates
	 * activity_account_home instead of showing an image, so with six entries that page sits at
	 * index 5.
	 */
	private static final int[] pics = {R.drawable.y_a, R.drawable.y_b, R.drawable.y_c, R.drawable.y_d, R.drawable.y_e, 0};
	/**
	 * Background colours matched to pics by index; the entry opposite the 0 is never read, because
	 * that page uses color_d.
	 */
	private static final int[] pics_bg = {R.color.color_a, R.color.color_b, R.color.color_c, R.color.color_d, R.color.color_e, 0}; 
	private ViewPagerAdapter vpAdapter;
	private ViewPager viewpager;
	private CirclePageIndicator indicator;
	private TextView tx_show;
	private ProgressBar iv_loading;
	/**
	 * True while loginUm has enabled the QQ platform and it has not yet been released; the auth
	 * callbacks and onDestroy check and clear it, so each enable gets at most one
	 * unsupportQQPlatform call.
	 */
	private boolean isSupportQQ = false;
	
	@Override
	protected String getPageTag(){
		return "启动闪屏界面";
	}
	
	@Override
	protected boolean isLoginRequired() {
		return false;
	}
	
	@Override
	protected boolean isInit() {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call comes ahead
		// of super.onCreate and setContentView.
		if(MeizuUtil.isHaveSmartBar())
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// A logged-in user skips the splash entirely; none of the views below are looked up, so
		// they stay null.
		if(LocalAccountManager.getInstance().isLoggedIn()){
			MainActivity.startActivity(this);
			finish();
		}else{
			setContentView(R.layout.activity_splash);
			tx_show = (TextView) findViewById(R.id.tx_show);
			viewpager = (ViewPager) findViewById(R.id.viewpager);
			indicator = (CirclePageIndicator) findViewById(R.id.indicator);
			iv_loading = getViewById(R.id.iv_loading);
			
			DisplayMetrics dm = new DisplayMetrics();  
			getWindowManager().getDefaultDisplay().getMetrics(dm);  
			MainApplication.getContext().setDensity(dm);
			
			// 登录结果消息
			MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.MSG_AUTO_LOGIN), mLoginReceiver);
			// The receiver is registered first, so it is already listening when doSplash starts
			// work.
			doSplash();
			MobclickAgent.openActivityDurationTrack(false);
			UmengUpdateAgent.setUpdateCheckConfig(false);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(true);
			Logger.d("####SplashActivity onCreate");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume; if the user has become logged in while away from this screen, the
		// app is initialised and MainActivity opens from here.
		CrashHandler.getInstance().init(getApplicationContext());
		if(LocalAccountManager.getInstance().isLoggedIn()){
			MainApplication.getContext().initApp();
			MainActivity.startActivity(this);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the QQ platform if an auth started by loginUm has not called back.
		if(isSupportQQ){
			isSupportQQ=false;
			SocialManager.getInstance().unsupportQQPlatform();
		}
		MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.MSG_AUTO_LOGIN), mLoginReceiver);
		super.onDestroy();
	}
	
	/**
	 * 闪屏
	 */
	private void doSplash(){
		// The indirect flag selects the guide pager; onClick sets it to false on any tap.
		boolean indirect = MySetting.getInstance().isIndirect();
		if(indirect){
			ArrayList<View> views = new ArrayList<View>();
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			for (int i = 0; i < pics.length; i++) {
				if(pics[i]!=0){
					ImageView iv = new ImageView(this);
					iv.setLayoutParams(mParams);
					iv.setImageResource(pics[i]);
					iv.setBackgroundColor(getResources().getColor(pics_bg[i]));
					views.add(iv);
				}else{
					View v = inflate(R.layout.activity_account_home);
					v.setBackgroundColor(getResources().getColor(R.color.color_d));
					views.add(v);
				}
			}
			vpAdapter = new ViewPagerAdapter(views);
			viewpager.setAdapter(vpAdapter);
			indicator.setViewPager(viewpager);
			viewpager.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.VISIBLE);
			// Hides the dots on page 5, which is the inflated account page with the current
			// arrays; adding or removing a picture moves that page, and this index has to move
			// with it.
			indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
				@Override
				public void onPageSelected(int position) {
					indicator.setVisibility(position==5?View.GONE:View.VISIBLE);
				}
			});
			// These casts require iv_loading and tx_show to sit in a RelativeLayout; in guide mode
			// their bottom margins switch to the splash_margin1 and splash_margin2 sizes.
			RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) iv_loading.getLayoutParams();
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) tx_show.getLayoutParams();
			lp0.bottomMargin = getResources().getDimensionPixelSize(R.dimen.splash_margin1);
			lp1.bottomMargin = getResources().getDimensionPixelSize(R.dimen.splash_margin2);
			iv_loading.setLayoutParams(lp0);
			tx_show.setLayoutParams(lp1);
			// Posting to the pager's queue with a 50 ms delay lets onCreate return before initApp
			// and the update and shortcut checks run.
			viewpager.postDelayed(new Runnable() {
				@Override
				public void run() {
					MainApplication.getContext().initApp();
					MainApplication.getContext().setFristNewApp(true);
					SystemService.checkUpdate(getActivity());
					AppHelper.checkShortCut(getActivity());
				}
			},50);
		}else{
			// Without the guide, the app initialises at once and goes straight into autoLogin
			// through excuteLoad(false).
			iv_loading.setVisibility(View.VISIBLE);
			MainApplication.getContext().initApp();
			SystemService.checkUpdate(getActivity());
			excuteLoad(false);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login: 
			LoginActivity.startActivity(this);
			break;
		case R.id.btn_reg:
			BindPhoneActivity.startActivity(this);
			break;
		case R.id.btn_guide:
			onVisiterLogin();
			break;
		case R.id.btnLoginQQ:{
			loginUm(AccountType.QQ);
		}
		break;
		case R.id.btnLoginWX:
			loginUm(AccountType.WECHAT);
			break;
		case R.id.btnLoginSinaWeibo:
			loginUm(AccountType.SINA_BLOG);
			break;
		case R.id.btnLoginQQWeibo:
			loginUm(AccountType.QQ_BLOG);
			break;
		}
		// Runs after every click, including ids not handled above.
		MySetting.getInstance().setIndirect(false);
	}
	
	private void onVisiterLogin(){
		// Visitor login uses the device IMEI as the account name, with no password and
		// AccountType.TEMP.
		String imei = AppHelper.getIMEI(this);
		showLoading();
		LocalAccountManager.getInstance().login(null, imei, null, AccountType.TEMP, new UINotifyListener<Integer>() {
			@Override
			protected void onPostExecute() {
				dismissLoading();
			}
			@Override
			public void onSucceed(Integer obj) {
				MainActivity.startActivity(getActivity());
				finish();
			}
			@Override
			public void onError(Object errorMsgObj) {
				showToastInfo(errorMsgObj!=null?errorMsgObj.toString():"失败！");
			}
		});
	}
	
	/**
	 * Tries saved credentials in two stages. First comes AccountCommon, if it is valid and set to
	 * auto-login: COMMON and PHONE accounts log in with name and password, the four third-party
	 * types go back through loginUm, and showSplash records that an attempt started. If none
	 * started, HomeActivity opens when MySetting auto-login is off; otherwise the last local
	 * account is loaded and tried.
	 */
	public void autoLogin() {
		AccountCommon account = AccountCommon.getAccount();
		boolean showSplash = false;
		if (account.isValid() && account.isAutoLogin()) {
			switch (account.getAccountType()) {
				case COMMON:
				case PHONE:
					showSplash = true;
					LocalAccountManager.getInstance().login(null, account.getName(), account.getPassword(), account.getAccountType(), new UINotifyListener<Integer>() {
						@Override
						protected void onSucceed(Integer object) {
							loginOk(object);
						}
						
						@Override
						protected void onError(Object errorMsgObj) {
							super.onError(errorMsgObj);
							// Shows the error text; loginFail(true) keeps it on screen for 3 s.
							tx_show.setText((String)errorMsgObj);
							loginFail(true);
						}
					});
					break;
					// 微博登陆
				case SINA_BLOG:
					showSplash = true;
					loginUm(AccountType.SINA_BLOG);
					break;
				case QQ_BLOG:
					showSplash = true;
					loginUm(AccountType.QQ_BLOG);
					break;
				case QQ:
					showSplash = true;
					loginUm(AccountType.QQ);
					break;
				case WECHAT:
					showSplash = true;
					loginUm(AccountType.WECHAT);
					break;
				default:
					break;
			}
		}
		
		if (!showSplash) {
			if (!MySetting.getInstance().isAutoLogin()) {
				HomeActivity.startActivity(SplashActivity.this);
				finish();
			} else {
				LocalAccountManager.getInstance().getLastLoginAccountAsync(new UINotifyListener<LocalAccount>() {
					@Override
					public void onSucceed(LocalAccount object) {
						if (object != null && object.user != null) {
							// Password accounts log in again directly; users matching isQQer,
							// isSiner or isTencent re-authorise through loginUm; any other type,
							// or a missing user, goes to HomeActivity.
							if (object.user.isCommon() || object.user.isPhoner()) {
								LocalAccountManager.getInstance().login(null, object.user.username,
										object.getPassword(), object.user.accountType, new UINotifyListener<Integer>() {
											@Override
											public void onSucceed(Integer object) {
												loginOk(object);
											}

											@Override
											public void onError(Object errorMsgObj) {
												super.onError(errorMsgObj);
												tx_show.setText((String) errorMsgObj);
												loginFail(true);
											}
										});
							} else if (object.user.isQQer() || object.user.isSiner() || object.user.isTencent()) {
								loginUm(object.user.accountType);
							} else {
								HomeActivity.startActivity(SplashActivity.this);
								finish();
							}
						} else {
							HomeActivity.startActivity(SplashActivity.this);
							finish();
						}
					}
				});
			}
		}
		
		
	}
	
	private void loginUm(final AccountType type) {
		// With no network the third-party flow is not attempted, and the user lands on
		// HomeActivity at once.
		if (!NetworkStateReceiver.isNetEnable()) {
			showToastInfo("亲，你的网络不给力,请检查网络!");
			HomeActivity.startActivity(SplashActivity.this);
			finish();
			return;
		}
		iv_loading.setVisibility(View.VISIBLE);
		tx_show.setText("授权中...");
		// QQ needs its platform enabled before auth; both callbacks release it again, and
		// isSupportQQ keeps onDestroy from repeating the release.
		if (type==AccountType.QQ) {
			isSupportQQ=true;
			SocialManager.getInstance().supportQQPlatform(SplashActivity.this);
		}
		SocialManager.getInstance().auth(this, SocialManager.AccountType2SHARE_MEDIA(type), new UINotifyListener<SnsUser>() {
			@Override
			protected void onSucceed(SnsUser object) {
				if (type==AccountType.QQ&&isSupportQQ) {
					isSupportQQ=false;
					SocialManager.getInstance().unsupportQQPlatform();
				}
				loginDo(object, type);
			}

			@Override
			protected void onError(Object errorMsgObj) {
				if (type==AccountType.QQ&&isSupportQQ) {
					isSupportQQ=false;
					SocialManager.getInstance().unsupportQQPlatform();
				}
				tx_show.setText("授权取消！");
				loginFail(true);
			}
		});
	}
	
	private void loginDo(final SnsUser user,final AccountType type){
		// A resultCode of 0 means the lookup succeeded. If the id is linked to an account of type
		// 0, the app logs in with the third-party id as the name and no password. If the linked
		// account has another type, Bind3PActivity opens with that account and user id. If the id
		// is not linked, Bind3PActivity opens with only the third-party user. Any other code shows
		// the server message and falls back to HomeActivity.
		UserAPI.checkBinded(user.getIdName(), type, new OnSearchThirdpartyAssociatedAccountListener() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, Byte isExist, Long userId, String userAccount, Byte accountType) {
				// Clears the authorising status before branching, since every branch either starts
				// a new step or leaves this screen.
				hideShow();
				if(resultCode==0){
					if(isExist==1){
						if (accountType!=null&&accountType==0) {
							login(user, user.getIdName(), null, type);
						}else {
							Bind3PActivity.startActivity(SplashActivity.this, user, userAccount,userId);
						}
					}else{
						Bind3PActivity.startActivity(SplashActivity.this, user);
					}
				}else{
					showToastInfo("服务器异常："+resultMsg);
					loginFail(true);
				}
			}
		});
	}
	
	private void hideShow() {
		// Posting to tx_show runs the update on the UI thread, whichever thread calls hideShow.
		tx_show.post(new Runnable() {

			public void run() {
				tx_show.setText("");
				iv_loading.setVisibility(View.GONE);
			}
		});
	}
	
	private void login(SnsUser user, String name, String password, AccountType accountType) {
		// runOnUiThread keeps the status update on the UI thread, whichever thread calls login.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				tx_show.setText("登录中...");
				iv_loading.setVisibility(View.VISIBLE);
			}
		});
		LocalAccountManager.getInstance().login(user, name, password, accountType, new UINotifyListener<Integer>() {
			@Override
			public void onPostExecute() {
				super.onPostExecute();
				tx_show.setText("");
			}
			@Override
			public void onSucceed(Integer object) {
				// Saved as HomeActivity's and LoginActivity's logins do, so the next launch logs in.
				AccountCommon.getAccount().setAutoLogin(true).save();
				loginOk(object);
			}

			@Override
			public void onError(Object errorMsgObj) {
				super.onError(errorMsgObj);
				tx_show.setText((String) errorMsgObj);
				loginFail(true);
			}

		});
	}
	/**
	 * Any non-negative result opens MainActivity and a negative one opens HomeActivity: 2 or 0 go
	 * to MainActivity, -1 goes to HomeActivity. The splash finishes in every case.
	 */
	private void loginOk(int object) {
		if (object > 0) {
			MainActivity.startActivity(SplashActivity.this);
		} else if (object == 0) {
			MainActivity.startActivity(SplashActivity.this);
		} else {
			HomeActivity.startActivity(SplashActivity.this);
		}
		finish();
	}

	/**
	 * When delayShowable is true, the error text stays visible for 3000 ms before HomeActivity
	 * opens and the splash finishes; false leaves at once.
	 */
	private void loginFail(boolean delayShowable) {
		if (delayShowable) {
			tx_show.postDelayed(new Runnable() {
				@Override
				public void run() {
					HomeActivity.startActivity(SplashActivity.this);
					finish();
				}
			}, 3000);
		} else {
			HomeActivity.startActivity(SplashActivity.this);
			finish();
		}
	}
	
	/**
	 * toReg skips any login and opens HomeActivity; false runs autoLogin, which is what doSplash
	 * passes.
	 */
	public void excuteLoad(boolean toReg){
		if(toReg){
			HomeActivity.startActivity(this);
			finish();
		}else{
			autoLogin();
		}
	}

	/**
	 * Dispatches on arg1. 0 is success, and arg2 goes to loginOk. A value above 0 is failure, with
	 * obj as the message. -1 carries a SnsUser, which logs in by its id with no password. -2
	 * carries "name:password" text, split on ':' and used only when exactly two parts result, so
	 * "a:b" logs in as a with password b, while "a:b:c" is ignored. Other negative values do
	 * nothing.
	 */
	private MessageBus.UIReceiver mLoginReceiver = new MessageBus.UIReceiver() {
		private static final long serialVersionUID = 6011239956833589176L;

		@Override
		public void onReceive(MessageBus.MMessage message) {
			if (message.arg1() == 0) {
				loginOk(message.arg2());
			} else if (message.arg1() > 0) {
				tx_show.setText((String)message.obj());
				loginFail(true);
			} else if (message.arg1() == -1) {
				SnsUser user = (SnsUser) message.obj();
				if (user != null) {
					login(user, user.getIdName(), null, user.snsType.toAccountType());
				}
			} else if (message.arg1() == -2) {
				String[] msg = ((String)message.obj()).split(":");
				if (msg != null && msg.length == 2) {
					login(null, msg[0], msg[1], AccountType.COMMON);
				}
			}
		}
	};
	
	/**
	 * 用于展示指导界面和启动界面的适配器
	 */
	class ViewPagerAdapter extends PagerAdapter{

		// 界面列表
		private List<View> views;
		
		/**
		 * Keeps the given list as it is: page i is views.get(i), and a null list gives zero pages.
		 */
		public ViewPagerAdapter (List<View> views){
			this.views = views;
		}
		
		/**
		 * Removes the page's view from the pager but keeps it in the list, so swiping back re-adds
		 * the same instance.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views!=null?views.size():0;
		}
		
		/**
		 * Adds the page's view to the pager and returns that same view as the page key, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * Starting an activity from a non-activity context needs a new task; from an activity,
	 * CLEAR_TOP closes any activities above an existing SplashActivity in the task.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SplashActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
	}
}
