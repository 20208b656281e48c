/*
 * Response callback delivering member details as MemberSimpleInfo entries, with the request
 * sequence, error code and message.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.MemberSimpleInfo;

import java.util.List;

public interface OnQueryMemberSimpleUserInfosListener {
	/**
	 * 根据用户Id数组获取用户信息
	 * @param 用户id数组 的信息结果集合
	 */
	void onResponse(short sequence, int errorCode, String message, List<MemberSimpleInfo> userInfos);
}
