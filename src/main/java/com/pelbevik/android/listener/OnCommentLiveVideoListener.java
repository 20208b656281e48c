/*
 * Response callback for a live comment, carrying the comment's id.
 */
package com.pelbevik.android.listener;

public interface OnCommentLiveVideoListener {
	
	public void onResponse(short sequence, int errorCode, String message, long commentId);
}
