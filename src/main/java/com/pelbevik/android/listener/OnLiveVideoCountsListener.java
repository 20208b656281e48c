/*
 * Response callback carrying the live watch count and a timestamp.
 */
package com.pelbevik.android.listener;

public interface OnLiveVideoCountsListener {

	public void onResponse(short sequence, int errorCode, String message,
			int WatchLiveCount, long timeStamp);
}
