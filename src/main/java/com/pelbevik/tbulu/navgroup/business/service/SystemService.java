/*
 * Handles two independent jobs. The first is starting and stopping a keep-alive service,
 * optionally in the foreground with an ongoing notification; the second is running two phone
 * verification countdowns. Foreground requests travel as a boolean extra on startService intents,
 * and the service records the outcome in the static isTop flag that stopTopLevle reads. Each
 * countdown is a Runnable reposted on the main-thread handler once per second, publishing ticks
 * and expiry through MessageBus. init and destroy cancel both countdowns.
 */
package com.pelbevik.tbulu.navgroup.business.service;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.MainActivity;
import com.pelbevik.tbulu.navgroup.update.UpdateManager;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MyNotificationManager;

/**
 * 系统服务: 登录后应用在后台时以前台通知保持运行的后台服务(KeepService,"top level");
 * 另管理手机验证码的倒计时(绑定手机和找回密码各一个)
 */
public class SystemService {

	private static final String EXTRA_TOP = "top";
	private static final int TOP_NOTIFY_ID = 8952066;
	/** 验证码的有效时间(秒) */
	private static final int VALID_SECONDS = 60;

	/**
	 * Written by the service and read by stopTopLevle. It is false again after onDestroy.
	 */
	private static boolean isTop;
	/**
	 * Bound to the main looper so countdown ticks run on the UI thread whatever thread starts
	 * them.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Validation bindValidation = new Validation(GlobalConstant.MSG_BIND_PHONE_REG);
	private static final Validation pwdValidation = new Validation(GlobalConstant.MSG_BIND_PHONE_PWD);

	/**
	 * 一个验证码倒计时: 每秒发消息(arg1为-1,arg2为剩余秒数),结束时发消息(arg1为1,obj为提示)
	 */
	private static class Validation implements Runnable {
		final int busCode;
		String phone;
		int remain;

		Validation(int busCode) {
			this.busCode = busCode;
		}

		@Override
		public void run() {
			// Decrements before checking. Starting from 60, the first tick after one second
			// reports 59, and the expiry message is sent on the sixtieth tick, about 60 seconds
			// after start.
			remain--;
			if (remain > 0) {
				MessageBus.getBusFactory().send(busCode, null, -1, remain);
				handler.postDelayed(this, 1000);
			} else {
				// Clearing the phone makes isValiding false, so a new code can be requested.
				phone = null;
				MessageBus.getBusFactory().send(busCode, "没有收到验证码?请重新获取", 1);
			}
		}

		void start(String phone) {
			// Removing any pending tick first means a restart never leaves two tick chains
			// running, and it resets the count to the full period.
			handler.removeCallbacks(this);
			this.phone = phone;
			this.remain = VALID_SECONDS;
			handler.postDelayed(this, 1000);
		}

		void end() {
			handler.removeCallbacks(this);
			phone = null;
			remain = 0;
		}
	}

	private static Validation validation(boolean bind) {
		return bind ? bindValidation : pwdValidation;
	}

	public static void init() {
		bindValidation.end();
		pwdValidation.end();
	}

	public static void destroy() {
		init();
	}

	public static void startService(Context context) {
		context.startService(new Intent(context, KeepService.class));
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, KeepService.class));
	}

	/** 以前台通知保持运行 */
	public static void startTopLevle(Context context) {
		context.startService(new Intent(context, KeepService.class).putExtra(EXTRA_TOP, true));
	}

	/** 取消前台通知 */
	public static void stopTopLevle(Context context) {
		// Skipped when not in the foreground, so the call does not start the service just to leave
		// the foreground.
		if (isTop)
			context.startService(new Intent(context, KeepService.class).putExtra(EXTRA_TOP, false));
	}

	public static void checkUpdate(Activity activity) {
		UpdateManager.getInstance().checkUpdateAuto(activity);
	}

	/** 验证码已发到phone,开始倒计时;bind为true时是绑定手机,否则是找回密码 */
	public static void validBindPhone(Activity activity, String phone, boolean bind) {
		validation(bind).start(phone);
	}

	public static boolean isValiding(boolean bind) {
		return validation(bind).phone != null;
	}

	public static String getValidingPhone(boolean bind) {
		return validation(bind).phone;
	}

	public static void endBindPhone(boolean bind) {
		validation(bind).end();
	}

	/** 保持运行的后台服务(需在manifest中声明) */
	public static class KeepService extends Service {

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// A plain start, or a restart by the system with a null intent, leaves the foreground
			// state as it is.
			if (intent != null && intent.hasExtra(EXTRA_TOP)) {
				if (intent.getBooleanExtra(EXTRA_TOP, false)) {
					// Tapping the notification opens MainActivity.
					PendingIntent pending = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					Notification n = MyNotificationManager.builder(this).setSmallIcon(R.drawable.ic_launcher)
							.setContentTitle(getApplicationInfo().loadLabel(getPackageManager())).setContentText("正在后台运行")
							.setContentIntent(pending).setOngoing(true).build();
					startForeground(TOP_NOTIFY_ID, n);
					isTop = true;
				} else {
					// Passing true also removes the notification.
					stopForeground(true);
					isTop = false;
				}
			}
			// START_STICKY asks the system to recreate the service after it is killed; the
			// recreated service then receives a null intent.
			return START_STICKY;
		}

		@Override
		public void onDestroy() {
			isTop = false;
			super.onDestroy();
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}
}
