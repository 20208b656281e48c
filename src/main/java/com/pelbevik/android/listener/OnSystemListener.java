package com.pelbevik.android.listener;

/**
 * 功能说明： 系统底层消息通知
 */
public interface OnSystemListener {

	/**
	 * 服务器应答
	 * @param msgKey
	 * @param result
	 */
	public void onResponse(int msgKey, String result);
	
}
