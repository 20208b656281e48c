/*
 * Callback interface for account events: user action messages in two message types, stamina
 * changes with amount and balance, and login from another device.
 */
package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.output.T27Req;
import com.pelbevik.android.entity.output.T37Req;

public interface AccountListener {
	public void onReceiveUserAction(T27Req msg);
	public void onStaminaChanged(long uid,int add,long staminaLeft);
	public void onReceiveUserAction(T37Req msg);
	public void onOtherLogin(Byte deviceType);
}
