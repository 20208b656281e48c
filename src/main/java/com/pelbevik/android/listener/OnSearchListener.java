/*
 * Delivers a user-search reply: request sequence, result code and message, and matching users.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.UserInfo;

import java.util.List;

public interface OnSearchListener {
	void onResponse(short sequence, int resultCode, String resultCodeMsg, List<UserInfo> users);
}
