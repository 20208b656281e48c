/*
 * Watches connectivity broadcasts and asks the application to reconnect when the network goes from
 * unavailable to available. Its static queries read the active NetworkInfo from
 * ConnectivityManager and are used elsewhere, for example by BootBroadCastReceiver.check and for
 * choosing a page size.
 */
package com.pelbevik.tbulu.navgroup.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;

/**
 * 网络状态监听：网络恢复时重连服务器；并提供当前网络状态的查询
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	/** WIFI下每页条数 */
	private static final int PAGE_NUM_WIFI = 50;
	/** 移动网络下每页条数 */
	private static final int PAGE_NUM_MOBILE = 20;

	/**
	 * Static, so every instance shares it; starting at true means the first broadcast after
	 * process start never triggers a reconnect, even when the network is up.
	 */
	private static boolean lastEnable = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean enable = isNetEnable();
		Logger.d("网络状态变化：" + (enable ? "可用" : "不可用"));
		// Reconnects only on the false-to-true edge; repeated "available" broadcasts do nothing.
		if (enable && !lastEnable) {
			MainApplication.getContext().reConnect();
		}
		lastEnable = enable;
	}

	private static NetworkInfo getActiveInfo() {
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 网络是否可用 */
	public static boolean isNetEnable() {
		NetworkInfo info = getActiveInfo();
		return info != null && info.isConnected();
	}

	/** 是否WIFI连接 */
	public static boolean isWifiConnect() {
		NetworkInfo info = getActiveInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 按网络类型的分页条数 */
	public static int getNetPageNum() {
		// No network counts as not WIFI, so it also gives 20.
		return isWifiConnect() ? PAGE_NUM_WIFI : PAGE_NUM_MOBILE;
	}
}
