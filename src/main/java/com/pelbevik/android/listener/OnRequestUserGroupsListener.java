/*
 * Response callback delivering groups as a list of GroupInfo, with sequence and error code.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.GroupInfo;

import java.util.List;

public interface OnRequestUserGroupsListener {
	public void onResponse(short sequence, int errorCode, String message,List<GroupInfo> groupInfos);
}
