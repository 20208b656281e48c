/*
 * Response callback delivering member positions as UserPos entries, after the usual sequence,
 * error code and message arguments.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.output.UserPos;

import java.util.List;

public interface OnGetGroupMemberLastPositionListener {
	/**
	 * 请求非活动成员列表后，收到服务端的响应
	 * @param 群组范围内所有成员的实时位置
	 */
	void onResponse(short sequence, int errorCode, String message, List<UserPos> userPositions);
}
