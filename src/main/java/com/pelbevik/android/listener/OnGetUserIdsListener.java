/*
 * Callback for a reply that carries a list of user ids, matched by sequence.
 */
package com.pelbevik.android.listener;

/**
 * 获取用户id列表应答监听
 */
public interface OnGetUserIdsListener {
	public void onResponse(short sequence, int errorCode, String message, long[] userIds);
}
