/*
 * Runs a reconnect check on any broadcast it receives. The static check is also called from other
 * receivers and asks the application to reconnect only when all three of its conditions hold.
 */
package com.pelbevik.tbulu.navgroup.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;

/**
 * 开机广播；{@link #check()} 由定时任务调用，已登录、网络可用而与服务器断开时重连
 */
public class BootBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		check();
	}

	/** 检查连接，断开则重连 */
	public static void check() {
		// Evaluated left to right and stops at the first false test: active network connected,
		// account logged in, then isNetConnectOK() returning 1.
		if (NetworkStateReceiver.isNetEnable() && LocalAccountManager.getInstance().isLoggedIn()
				&& MainApplication.getContext().isNetConnectOK() == 1) {
			MainApplication.getContext().reConnect();
		}
	}
}
