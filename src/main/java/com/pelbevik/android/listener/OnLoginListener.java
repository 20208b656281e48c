/*
 * Login response callback carrying the user's UserInfo.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.UserInfo;

public interface OnLoginListener {
	public void onResponse(short sequence, int errorCode, String message, UserInfo userInfo);
}
