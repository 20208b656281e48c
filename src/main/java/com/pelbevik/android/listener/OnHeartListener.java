/*
 * Callback for a heartbeat reply, giving its sequence, error code and message.
 */
package com.pelbevik.android.listener;

/**
 * 心跳应答监听
 */
public interface OnHeartListener {
	public void onResponse(short sequence, int errorCode, String message);
}
