/*
 * Process-wide singleton that stores itself in a static instance when constructed; getContext
 * returns it. onCreate sets up the task helpers, main-thread Handler, network hooks and screen
 * metrics. initApp then registers receivers, starts location and sharing, and registers the
 * device, doing that work only on its first call. The class tracks open activities so exit can
 * finish them, drives the server connection through reConnect and disConnect using an
 * AtomicInteger state, and lazily opens and closes the ORMLite database helper. onTerminate undoes
 * what initApp registered.
 */
package com.pelbevik.tbulu.navgroup;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.client.Client;
import com.pelbevik.android.entry.Entry;
import com.pelbevik.android.inf.IShowLog;
import com.pelbevik.android.inf.ISingal;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.logical.logs.TrafficLogger;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureUser;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.service.SystemService;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.io.database.DatabaseHelper;
import com.pelbevik.tbulu.navgroup.io.database.access.DB;
import com.pelbevik.tbulu.navgroup.ui.activity.HomeActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.MainActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.ui.activity.im.AsFriendsActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.BootBroadCastReceiver;
import com.pelbevik.tbulu.navgroup.ui.broadcast.HomeKeyEventReceiver;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.broadcast.PhoneStatReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.AsyncTask;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.MyNotificationManager;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.TAsyncTask;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主进程类
 **/
public class MainApplication extends Application {

	public static boolean isCroping = false;
	/**
	 * Connection state: 1 means not connected (initial value, after disConnect or a failed
	 * attempt), -1 means a reConnect attempt is in flight, 0 means the last attempt succeeded.
	 */
	private AtomicInteger isNetConnectOK = new AtomicInteger(1);
	/**
	 * Activities added by pushActivity and removed by popActivity; runBack finishes and clears
	 * them. Being a set, an activity pushed twice is held once.
	 */
	private HashSet<Activity> mActivitys = new HashSet<Activity>();
	/**
	 * Time of the last successful connect in milliseconds, 0 until one succeeds; reConnect ignores
	 * calls within 1000 ms of it.
	 */
	private long lastConntTime = 0;

	/**
	 * Captured in onCreate; the size getters fall back to density 1 and 480x800 while it is null.
	 */
	private DisplayMetrics dm;
	private HomeKeyEventReceiver homekeyReceiver;
	private NetworkStateReceiver networkStateReceiver;
	private PhoneStatReceiver phoneStateReceiver;
	private long curConversationId = -1;
	/**
	 * Created lazily by getHelper and set back to null by closeDB, so the next getHelper reopens
	 * it.
	 */
	private volatile DatabaseHelper mainHelper;
	private volatile Handler mHandler;
	private boolean isFristLogin; 
	private boolean isNewAppTip;
	private int appVerCode;
	private TimerManager.TimeTask checkTask;
	/**
	 * Set before the guarded work begins, so initApp and initNet do their one-time setup only on
	 * the first call, even if that work later fails.
	 */
	private volatile boolean isInitOk = false;
	private volatile boolean isInitNet = false;

	/**
	 * Returns the instance assigned in the constructor, so it is null only before the Application
	 * object exists.
	 */
	public static MainApplication getContext() {
		return instance;
	}

	protected static MainApplication instance;

	public MainApplication() {
		instance = this;
	}
	
	private class InitTask extends android.os.AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

	public Handler getHandler(){
		return mHandler;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AsyncTask.init();
		TAsyncTask.init();
		new InitTask();
		// Application.onCreate runs on the main thread, so this Handler posts to the main Looper.
		mHandler = new Handler();
		BaseManager.initHandle();
		MessageBus.getBusFactory();
		BDLocationProvider.getInstance();
		MediaManager.getInstace(this);

		// Installs the IPv4 preference and the ListenerManager signal and log hooks at startup;
		// onCreate itself does not call initNet or reConnect.
		initNetListener();


		appVerCode = AppHelper.getVerCode(this);
		dm = getResources().getDisplayMetrics();
		// The separator line is written inside a try that ignores any exception, so a failure
		// there does not stop onCreate.
		try{Logger.f("-");}catch(Exception ex){}
		Logger.f("###app started");
	}

	/**
	 * 初始化应用
	 */
	public void initApp() {
		// getHelper runs on every call, so the database helper is reopened after closeDB even
		// though the rest runs only once.
		getHelper();
		if (!isInitOk) {
			isInitOk = true;
			regReceives();
			// 启动百度定位
			BDLocationProvider.getInstance().init();
			// 初始化分享管理
			SocialManager.getInstance();
			// Device registration runs off the main thread and happens only when the installed
			// version code exceeds the stored one, e.g. stored 12 and current 13 calls
			// regDevice(13), while equal codes skip it.
			new android.os.AsyncTask<Void, Void, Void>(){
				@Override
				protected Void doInBackground(Void... params) {
					//注册设备
					TrafficLogger.init(getContext());
					int curVersion = AppHelper.getVerCode(getContext());
					if (curVersion > MySetting.getInstance().getRegVersion()) {
						LocalAccountManager.regDevice(curVersion);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * 初始化连接
	 */
	private void initNet() {
		// Because the flag is set before the attempt, a failed Entry.init is not repeated by later
		// calls; reConnect still goes on to Client.reConnect.
		if (!isInitNet) {
			isInitNet = true;
			boolean connect = false;
			try {
				String ip = MySetting.getInstance().getIP();
				int port = MySetting.getInstance().getPort();
				
				BusinessConst.setSvrIp(ip);
				BusinessConst.setSvrPort(port);
				BusinessConst.setP_appVersion(AppHelper.getVerCodeName(getContext()));

				// Any exception leaves connect false and is only printed; the result is logged,
				// not returned.
				connect = Entry.init();
				Logger.f("--->init net -- start");
			} catch (Exception e) {
				e.printStackTrace();
			}

			Logger.f("<---init net:" + connect);
		}
	}

	// 应用程序终止
	@Override
	public void onTerminate() {
		// Order: receivers and the timer go first, then the database is closed, then SystemService
		// is started. Android does not call onTerminate on production devices.
		destroy_2();
		closeDB();
		SystemService.startService(this);
		Logger.d("--->onTerminate");

		super.onTerminate();
	}

	/**
	 * 检测是否登录，如果登录返回true,否则创建提示对话框
	 * @param activity
	 */
	public boolean checkLogin(final ActivityBaser activity) {

		// Returns true, after showing a dialog, when the user is a visitor, and false with no
		// dialog otherwise; the confirm button finishes the activity and calls exit(activity,
		// true), which logs out and opens HomeActivity.
		boolean result = false;
		if (LocalAccountManager.getInstance().isVisistor()) {
			//1.首选提示是否想完整体验本应用
			activity.manageDialog(SettingDialog.showDialog("温馨提示", "您还未登录，登录后方可进行下步操作！","稍后再说", "确定", activity.getActivity(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.getActivity().finish();
					//2.如果愿意完整体验则登出App
					MainApplication.getContext().exit(activity, true);
				}
			}, null)).show();
			result = true;
		}

		return result;
	}

	/**
	 * 退出应用
	 * @param logout
	 */
	public void exit(boolean logout) {
		// Passes logout as showHome too, so a logout also opens HomeActivity, while a plain exit
		// does not.
		exit(null, logout, logout);
	}
	/**
	 * 退出应用
	 * @param logout
	 */
	public void exit( final ActivityBaser activity, boolean logout) {
		exit(activity, logout, logout);
	}

	/**
	 * 退出应用
	 * @param logout
	 * @param showHome
	 */
	public void exit( final ActivityBaser activity, boolean logout, final boolean showHome) {
		//2.停止相关service
		//2.1 退出登录
		if (logout) {
			// Three cases: logout stops both services; no logout while still logged in starts the
			// top-level service and calls setBackLoc; no logout while not logged in stops both
			// services.
			LocalAccountManager.getInstance().logout(null);
		}

		//2.2 停止相关seriver
		if (logout) {
			SystemService.stopTopLevle(this);
			SystemService.stopService(this);
		} else if (LocalAccountManager.getInstance().isLoggedIn()) {
			SystemService.startTopLevle(this);
			BDLocationProvider.getInstance().setBackLoc();
		} else {
			SystemService.stopTopLevle(this);
			SystemService.stopService(this);
		}
		// Only the not-logout, not-logged-in case drops the server connection, on a worker thread
		// through ThreadHelper.
		if (!logout && !LocalAccountManager.getInstance().isLoggedIn()) {
			ThreadHelper.executeWithCallback(new Executable<Void>() {
				@Override
				public Void execute() throws Exception {
					getContext().disConnect();
					return null;
				}
			}, new NNotifyListener<Void>());
		}

		//3.1 从主线程退出时
		if (AppHelper.isInMainThread()) {
			// On the main thread the activities are finished and HomeActivity started directly;
			// from another thread the same two steps are handed to BaseManager.callback and run in
			// onSucceed.
			runBack();
			if (showHome) {
				// With no activity given, the Application itself is the context used to start
				// HomeActivity.
				HomeActivity.startActivity(activity==null?MainApplication.getContext():activity.getActivity());
			}
		} else {
			//3.2 从子线程退出时，重新处理
			BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, new UINotifyListener<Object>() {
				@Override
				protected void onSucceed(Object result) {
					runBack();
					if (showHome) {
						HomeActivity.startActivity(activity==null?MainApplication.getContext():activity.getActivity());
					}
				}
			}, null);
		}
	}


	/**
	 * Finishes every tracked activity and then empties the set; System.gc only requests a
	 * collection.
	 */
	public void runBack() {
		for (Activity one : mActivitys) {
			one.finish();
		}
		mActivitys.clear();
		System.gc();
		System.gc();
		Logger.d("runBack---");
	}

	public boolean isBackground() {
		Context con =getContext();
		ActivityManager mActivityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
		boolean isBackCur = false;
		// Only the top task is read; background is reported when this app's package name does not
		// contain the top activity's package name, and an empty task list counts as foreground.
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		if (rti.size() != 0) {
			String topActName = rti.get(0).topActivity.getPackageName();
			Logger.i("showMsgNotify -->topActName");
			if (!con.getPackageName().contains(topActName)) {//判断是否是当前应用程序在前端运行
				isBackCur = true;
			}
		}

		return isBackCur;
	}

	public void showMsgNotify(TreasureUser treasureUser, ChatType type) {
		// The comment text is appended after " : " only when non-empty; equals is called on it, so
		// comment must not be null.
		String content = "有人"+treasureUser.notice;
		if (!treasureUser.comment.equals("")) {
			content = "有人"+treasureUser.notice+" : "+treasureUser.comment;
		}
		showMsgNotify("宝箱互动",content, treasureUser.treasuretime, type);
	}

	public void showMsgNotify(String title, String content, long time, ChatType type) {
		// Posts nothing while the app is in the foreground.
		if (isBackground()) {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

			int icon = R.drawable.ic_launcher;//通知图标  
			CharSequence tickerText = content;//状态栏显示的通知文本提示 
			long when = time;//通知产生的时间，会在通知信息里显示  
			// A fixed id, so each new notification replaces the previous one instead of adding
			// another.
			int notifyId = 0x889901;
			Notification.Builder notification = MyNotificationManager.builder(this).setSmallIcon(icon).setTicker(tickerText).setWhen(when);
			Intent intent = new Intent(this, MainActivity.class);
			// MainActivity is the default target; the three ChatType values matched here open
			// AsFriendsActivity with the matching SnsType instead.
			if (type == ChatType.CHAT_ZAN) {
				intent = AsFriendsActivity.getActivityIntent(getContext(),SnsType.Push_Zan);
			}else if (type == ChatType.CHAT_VISIT) {
				intent = AsFriendsActivity.getActivityIntent(getContext(),SnsType.Push_Visit);
			}else if (type == ChatType.CHAT_TREASURE) {
				intent = AsFriendsActivity.getActivityIntent(getContext(),SnsType.Push_Treasure);
			}
			// Request code 0 with FLAG_UPDATE_CURRENT reuses an existing PendingIntent for an
			// equal intent and replaces its extras; FLAG_IMMUTABLE gives the explicit mutability
			// Android 12 and later require.
			PendingIntent pending = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification.setContentTitle(title).setContentText(content).setContentIntent(pending);
			mNotificationManager.notify(notifyId, notification.build());//通知的标识符id

		}
	}

	public void pushActivity(Activity one) {
		mActivitys.add(one);
	}

	public void popActivity(Activity one) {
		mActivitys.remove(one);
	}

	private void initNetListener() {
		/**
		 * 程序启动时设置java虚拟机的网络参数，优先使用IPv4
		 */		
		System.setProperty("java.net.preferIPv4Stack", "true");  
		System.setProperty("java.net.preferIPv6Addresses", "false");

		ListenerManager.getInstance().setSingal(new ISingal() {

			@Override
			public int getCurSingal() {
				// Reports 0 when NetworkStateReceiver says the network is enabled and 1 otherwise;
				// readiness comes from LocalAccountManager.isReady.
				return NetworkStateReceiver.isNetEnable() ? 0 : 1;
			}

			@Override
			public boolean isReadiness() {
				return LocalAccountManager.getInstance().isReady();
			}
		});
		ListenerManager.getInstance().setShowLog(new IShowLog() {

			@Override
			public void showLog(String content) {
				Logger.f(content);
			}
		});
	}

	private void regReceives() {
		// The timer is started before checkTask.add below, so the periodic check has a running
		// TimerManager to join.
		TimerManager.getInstance().start();
		networkStateReceiver = new NetworkStateReceiver();
		registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		homekeyReceiver = new HomeKeyEventReceiver();
		IntentFilter filter0 = new IntentFilter();
		filter0.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);  //Home键
		filter0.addAction(Intent.ACTION_SCREEN_ON);  //开屏
		filter0.addAction(Intent.ACTION_SCREEN_OFF);  //关屏
		filter0.addAction(Intent.ACTION_USER_PRESENT);  //解锁屏幕
		registerReceiver(homekeyReceiver, filter0);
		phoneStateReceiver = new PhoneStatReceiver();
		IntentFilter filter1 = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
		filter1.addAction("android.intent.action.PHONE_STATE");
		// Priority only affects the order this receiver gets ordered broadcasts among receivers of
		// the same action.
		filter1.setPriority(1000);

		registerReceiver(phoneStateReceiver, filter1);
		//监视下载安装情况。
		com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils.AppHelper.watchDownOK(this);

		// Each time onOver fires it calls reset() and then BootBroadCastReceiver.check(); the key
		// -888L identifies this task, and unregReceives removes it with move.
		checkTask = new TimerManager.TimeTask(300) {
			@Override
			public void onOver() {
				reset();

				//定时检查广播接收情况
				BootBroadCastReceiver.check();
			}
			@Override
			public Long getKey() {
				return -888L;
			}};
			checkTask.add();
	}

	private void unregReceives() {
		// Undoes regReceives in the opposite order; unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered, so this requires
		// initApp to have run.
		checkTask.move();
		TimerManager.getInstance().stop();
		unregisterReceiver(phoneStateReceiver);
		unregisterReceiver(networkStateReceiver);
		unregisterReceiver(homekeyReceiver);
		com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils.AppHelper.unwatchDownOK(this);
	}

	private void destroy_2() {
		unregReceives();
	}

	/**
	 * 重连服务器
	 */
	public void reConnect() {
		// Returns at once when an attempt is in flight (-1) or within 1000 ms of the last success,
		// e.g. last success at t=5000 and now t=5600 gives 600 < 1000.
		int state = isNetConnectOK.get();
		if (state == -1) {
			return;
		}
		if (lastConntTime != 0 && System.currentTimeMillis() - lastConntTime < 1000) {
			return;
		}

		// The state is swapped atomically before dispatching so concurrent callers return early.
		if (!isNetConnectOK.compareAndSet(state, -1)) {
			return;
		}

		// The blocking work runs on a worker thread; when it completes it stores 0 or 1, which
		// lets later reConnect calls through again.
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// initNet does its work only on the first call, so later reconnects skip
				// Entry.init.
				initNet();
				Client.getInstance().closeChannel();
				String ip = MySetting.getInstance().getIP();
				int port = MySetting.getInstance().getPort();

				BusinessConst.setSvrIp(ip);
				BusinessConst.setSvrPort(port);
				boolean connect = false;
				try {
					long timeout = 0;
					//如果正在连接中，稍微等待它一下
					if (Client.getInstance().isReconnecting()) {
						// If the client is already reconnecting, poll every 50 ms for up to 10000
						// ms (at most 200 polls); if it is then active, that connection is kept
						// and no new reConnect is started.
						while (Client.getInstance().isReconnecting() && timeout < 10000) {
							Thread.sleep(50);
							timeout += 50;
						}
						if (Client.getInstance().isActive()) {
							connect = true;
						}
					}
					if (!connect) {
						Logger.f("--->连接服务器 -- start" + ip);
						connect = Client.getInstance().reConnect();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				isNetConnectOK.set((connect ? 0 : 1));
				Logger.f("<---连接服务器：" + connect);
				if (connect) {
					// Set only on success, so the 1000 ms throttle applies only after a successful
					// connect.
					lastConntTime = System.currentTimeMillis();
					LocalAccountManager.getInstance().resetLoginReqing();
				}
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 断开连接
	 */
	public void disConnect() {
		// Setting 1 while a reConnect task is running lets a new reConnect start; the running task
		// still writes its own result when it ends.
		isNetConnectOK.set(1);
		Client.getInstance().closeChannel();
	}

	/**
	 * Returns the raw state, where 0 means connected, 1 not connected and -1 connecting.
	 */
	public int isNetConnectOK() {
		return isNetConnectOK.get();
	}

	public DatabaseHelper getHelper() {
		// DatabaseHelper.checkDB runs before OpenHelperManager supplies the helper; closeDB
		// releases it and nulls the field.
		if (mainHelper == null) {
			DatabaseHelper.checkDB();
			mainHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return mainHelper;
	}

	public void closeDB() {
		// Does nothing when no helper is open; otherwise it closes the helper, releases it to
		// OpenHelperManager, then closes DB.
		if (mainHelper != null) {
			mainHelper.close();
			OpenHelperManager.releaseHelper();
			mainHelper = null;
			DB.close();
		}
	}

	public float getDensity() {
		return dm == null ? 1 : dm.density;
	}

	public void setDensity(DisplayMetrics dm) {
		this.dm = dm;
	}

	public int getWidth() {
		return dm == null ? 480 : dm.widthPixels;
	}

	public int getHeight() {
		return dm == null ? 800 : dm.heightPixels;
	}

	public int getPixes() {
		// With no metrics this is 480 * 800 = 384000.
		return getWidth() * getHeight();
	}

	public int getWidthPx() {
		// Reads dm.density directly, so dm must be non-null; e.g. width 480 at density 1.5 gives
		// (int)(720 + 0.5) = 720.
		return (int) (getWidth() * dm.density + 0.5f);
	}

	public int getHeightPx() {
		return (int) (getHeight() * dm.density + 0.5f);
	}

	public boolean isFristLogin() {
		return isFristLogin;
	}

	public void setFristLogin(boolean isFristLogin) {
		this.isFristLogin = isFristLogin;
	}

	public boolean isFristNewApp() {
		return isNewAppTip;
	}

	public void setFristNewApp(boolean isFristNew) {
		this.isNewAppTip = isFristNew;
	}

	public void setCurConversationId(long id) {
		curConversationId = id;
	}

	public long getCurConversationId() {
		return curConversationId;
	}

	/**
	 * Read once in onCreate; 0 before onCreate runs.
	 */
	public int getAppVerCode() {
		return appVerCode;
	}
}
