/*
 * Logs phone broadcasts: an outgoing-call intent gets a fixed message, and any other intent logs
 * its TelephonyManager.EXTRA_STATE value, printed as "null" when absent.
 */
package com.pelbevik.tbulu.navgroup.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;

/**
 * 电话状态监听(来电、去电)，记录日志
 */
public class PhoneStatReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			Logger.d("-->去电");
		} else {
			Logger.d("-->电话状态：" + intent.getStringExtra(TelephonyManager.EXTRA_STATE));
		}
	}
}
