/*
 * Callback reporting network status as both a number and a string.
 */
package com.pelbevik.android.listener;

public interface ISystemListener {
	/**
	 * 当前网络连接状态
	 * @param netWorkStatus
	 */
	public void reposeNetworkStatus(int netWorkStatus,String networkStrStatus);
	
}
