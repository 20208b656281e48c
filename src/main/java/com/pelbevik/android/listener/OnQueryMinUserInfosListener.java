/*
 * Response callback delivering minimal user details as MinUserInfo entries, with sequence, error
 * code and message.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.MinUserInfo;

import java.util.List;

public interface OnQueryMinUserInfosListener {
	/**
	 * 根据用户Id数组获取用户信息
	 * @param 用户id数组 的信息结果集合
	 */
	void onResponse(short sequence, int errorCode, String message, List<MinUserInfo> userInfos);
}
