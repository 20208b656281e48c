/*
 * Response callback delivering public groups as a list of GroupInfo, with sequence and error code.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.GroupInfo;

import java.util.List;

/**
 * 获取群信息监听
 */
public interface OnGetPublicGroupByUserIdListener {
	public void onResponse(short sequence, int errorCode, String message,List<GroupInfo> groupInfos);

}
