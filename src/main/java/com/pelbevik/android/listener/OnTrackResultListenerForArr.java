/*
 * Callback for a track-list reply, giving the rows as an array of object arrays.
 */
package com.pelbevik.android.listener;

/**
 * 轨迹列表应答监听
 */
public interface OnTrackResultListenerForArr {
	public void onResponseForObjArr(short sequence, int errorCode, String message, Object[][] objArr);
}
