/*
 * Response callback carrying a live video's call id.
 */
package com.pelbevik.android.listener;

public interface OnLiveVideoListener {

	public void onResponse(short sequence, int errorCode, String message,
			long videoCallId);
}
