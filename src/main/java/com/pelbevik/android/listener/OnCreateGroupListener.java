package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.GroupInfo;

/**
 * 创建群信息监听
 */
public interface OnCreateGroupListener {
	/**
	 * 
	 * @param groupInfo 新群组的信息
	 */
	void onResponse(short sequence, int errorCode, String message,GroupInfo groupInfo);
	
}
