/*
 * Response callback delivering users' last active times as UserStatus entries, alongside the
 * request sequence and error code.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.UserStatus;

import java.util.List;

public interface OnGetLastActiveTimeListener {
	/**
	 * 获取最后活动时间后，收到服务端的响应
	 * @param 返回指定数组的用户的最后活动时间
	 */
	void onResponse(short sequence, int errorCode, String message, List<UserStatus> userStatus);
}
