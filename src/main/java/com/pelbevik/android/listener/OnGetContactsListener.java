/*
 * Response callback for contacts, delivering FriendSummary entries along with the request
 * sequence.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.FriendSummary;

import java.util.List;

/**
 * 获取常用联系人信息监听
 */
public interface OnGetContactsListener {
	
	public void onResponse(short sequence, int errorCode, String message,List<FriendSummary> friendsSum);
	
}
