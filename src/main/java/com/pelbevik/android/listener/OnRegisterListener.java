/*
 * Callback for a registration reply, giving the error code, message and the registered user's
 * UserInfo.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.UserInfo;

/**
 * 注册应答监听
 */
public interface OnRegisterListener {
	public void onResponse(short sequence, int errorCode, String message, UserInfo userInfo);
}
