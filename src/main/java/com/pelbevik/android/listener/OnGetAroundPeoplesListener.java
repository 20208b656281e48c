/*
 * Response callback delivering surrounding people as a list of UserInfoExt records.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.UserInfoExt;

import java.util.List;

public interface OnGetAroundPeoplesListener {
	public void onResponse(short sequence, int errorCode, String message,List<UserInfoExt> userInfos);
}
