/*
 * Delivers a group-search reply: request sequence, result code and message, and matching groups.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.GroupInfo;

import java.util.List;

public interface OnSearchGroupListener {
	public void onResponse(short sequence, int resultCode, String resultCodeMsg, List<GroupInfo> groupInfo);
}
