package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.ActivityInfo;

/**
 * 请求创建活动监听
 */
public interface OnCreateActivityListener {
	/**
	 * 请求创建活动后，收到服务端的响应
	 * @param sequence 请求序列号
	 * @param errorCode 错误码
	 * @param message 错误信息
	 * @param activity 创建的活动信息
	 */
	void onResponse(short sequence, int errorCode, String message, ActivityInfo activity);
}
