package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.FriendSimpleInfo;

import java.util.List;

/**
 * 获取用户信息监听
 */
public interface OnGetSimpleUserInfoListener {
	/**
	 * 
	 * @param sequence 请求序列号
	 * @param errorCode 错误码
	 * @param message 错误信息
	 * @param userInfos 用户信息列表
	 */
	void onResponse(short sequence, int errorCode, String message, List<FriendSimpleInfo> userInfos);
}
