/*
 * Response callback delivering friend statuses as a list of Friend objects, with sequence, error
 * code and message.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.Friend;

import java.util.List;

public interface OnGetFriendsStatusListener {
	/**
	 * 请求非活动成员列表后，收到服务端的响应
	 * @param 每个正在点名成员的信息
	 */
	void onResponse(short sequence, int errorCode, String message, List<Friend> friendStatus);
}
