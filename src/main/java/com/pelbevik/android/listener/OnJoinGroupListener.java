package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.GroupInfo;

/**
 * 加入群组监听
 */
public interface OnJoinGroupListener {
	/**
	 * 
	 * @param sequence 请求序列号
	 * @param errorCode 错误码
	 * @param message 错误信息
	 * @param group 即将加入的群信息
	 */
	void onResponse(short sequence, int errorCode, String message, GroupInfo group);
}
