/*
 * Callback for adding a contact, giving an int id and the new friend's UserInfo.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.UserInfo;

/**
 * 添加常用联系人信息监听
 */
public interface OnAddContactListener {
	void onResponse(short sequence, int errorCode, String message, int idAdded, UserInfo newFriend);
}
