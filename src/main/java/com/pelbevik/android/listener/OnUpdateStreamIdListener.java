/*
 * Delivers a stream-id update reply: sequence, result code and message, and the stream id.
 */
package com.pelbevik.android.listener;

public interface OnUpdateStreamIdListener {
	public void onResponse(short sequence, int resultCode, String resultCodeMsg, long streamId);
}
