/*
 * Response callback delivering matched users as a list of UserInfo, with sequence and error code.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.UserInfo;

import java.util.List;

/**
 * 匹配宝藏返回信息
 */
public interface OnMatchUserListener {
	
	public void onResponse(short  sequence,int errorCode, String message,List<UserInfo> userInfos);
	
}
