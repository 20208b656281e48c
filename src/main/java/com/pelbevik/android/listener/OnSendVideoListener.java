/*
 * Delivers a video-send reply: sequence, result code and message, and the stream id.
 */
package com.pelbevik.android.listener;

public interface OnSendVideoListener {
	public void onResponse(short sequence, int resultCode, String resultCodeMsg, long streamId);
}
