/*
 * Callback for a feedback request's reply, matched to its request by sequence.
 */
package com.pelbevik.android.listener;

/**
 * 意见反馈应答监听
 */
public interface OnFeedbackListener {
	public void onResponse(short sequence, int errorCode, String message, String extraMsg);
}
