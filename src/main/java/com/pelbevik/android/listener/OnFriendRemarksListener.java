/*
 * Response callback delivering friend remarks as a UserRemark array.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.output.UserRemark;

public interface OnFriendRemarksListener {

	public void onResponse(short sequence, int errorCode, String message, UserRemark[] userRemarks);
}
