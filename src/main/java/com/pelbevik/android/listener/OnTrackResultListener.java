package com.pelbevik.android.listener;

/**
 * 轨迹请求应答监听；objs holds the reply's values, if any
 */
public interface OnTrackResultListener {
	public void onResponse(short sequence, int errorCode, String message, Object... objs);
}
