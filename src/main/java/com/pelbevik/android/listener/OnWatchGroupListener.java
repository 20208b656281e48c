/*
 * Delivers a watch-group reply: sequence, result code and message, and the group.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.GroupInfo;

public interface OnWatchGroupListener {
	void onResponse(short sequence, int resultCode, String resultCodeMsg, GroupInfo groupInfo);
}
