/*
 * Builds and posts status-bar notifications. The caller supplies the RemoteViews content, and a
 * tap opens an Activity intent. The message and running variants differ only in the ongoing flag.
 * A message notification is cancelled on tap and can be swiped away, while a running one stays
 * until cancelNotification is called with its id. On API 26 and later every builder uses one
 * channel, which is created on first use.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * 状态栏通知: 新消息通知和后台任务(下载)通知
 */
public class MyNotificationManager {

	private static final String CHANNEL_ID = "navgroup";

	/** 通知的Builder(Android 8起在应用的通知渠道中) */
	public static Notification.Builder builder(Context context) {
		// Channels exist only from API 26; older builds use the builder without a channel.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating the channel only when it is missing leaves an existing channel untouched.
			if (nm.getNotificationChannel(CHANNEL_ID) == null)
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
						NotificationManager.IMPORTANCE_DEFAULT));
			return new Notification.Builder(context, CHANNEL_ID);
		}
		return new Notification.Builder(context);
	}

	private static void show(Context context, int id, int icon, String ticker, Intent intent, RemoteViews views,
			boolean vibrate, Uri sound, boolean ongoing) {
		// The notification id doubles as the request code, so each id gets its own PendingIntent.
		// FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same id.
		PendingIntent pending = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder b = builder(context).setSmallIcon(icon).setTicker(ticker).setContent(views)
				.setContentIntent(pending).setWhen(System.currentTimeMillis()).setOngoing(ongoing)
				.setAutoCancel(!ongoing);
		if (vibrate)
			b.setVibrate(new long[] { 0, 200 });
		if (sound != null)
			b.setSound(sound);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with the same id replaces the notification already shown.
		nm.notify(id, b.build());
	}

	/** 新消息通知,点击后打开intent,用户可以清除 */
	public static void showMsgNotification(Context context, int id, int icon, String ticker, Intent intent,
			RemoteViews views, boolean vibrate, Uri sound) {
		show(context, id, icon, ticker, intent, views, vibrate, sound, false);
	}

	/** 后台任务的通知,任务结束前不能清除 */
	public static void showRunningNotification(Context context, int id, int icon, String ticker, Intent intent,
			RemoteViews views, boolean vibrate, Uri sound) {
		show(context, id, icon, ticker, intent, views, vibrate, sound, true);
	}

	public static void cancelNotification(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}
}
