/*
 * Callback for a logout reply, giving its sequence, error code and message.
 */
package com.pelbevik.android.listener;

/**
 * 退出登录应答监听
 */
public interface OnLoginOutListener {
	public void onResponse(short sequence, int errorCode, String message);
}
