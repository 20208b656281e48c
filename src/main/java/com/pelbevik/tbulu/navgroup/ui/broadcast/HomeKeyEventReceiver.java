/*
 * Logs every received action with its "reason" extra, and on ACTION_USER_PRESENT (screen unlocked)
 * runs BootBroadCastReceiver's shared reconnect check; other actions are only logged.
 */
package com.pelbevik.tbulu.navgroup.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;

/**
 * Home键与屏幕开关监听：回到前台(解锁)时检查与服务器的连接
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.d("-->" + action + " " + intent.getStringExtra("reason"));
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			BootBroadCastReceiver.check();
		}
	}
}
