/*
 * Delivers a user-position reply: request sequence, result code and message, and the positions.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.output.UserPos;

import java.util.List;

public interface OnRequestUserPosesListener {
	void onResponse(short sequence, int resultCode, String resultCodeMsg, List<UserPos> userPosies);
}
