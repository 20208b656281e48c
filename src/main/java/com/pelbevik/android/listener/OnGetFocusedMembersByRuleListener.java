/*
 * Response callback delivering focused member ids as a primitive long array.
 */
package com.pelbevik.android.listener;

public interface OnGetFocusedMembersByRuleListener {
	public void onResponse(short sequence, int errorCode, String message,long[] focusedMemberIds);
}
