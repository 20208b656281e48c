/*
 * Response callback delivering activity personal settings as a list, after the usual sequence,
 * error code and message.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.ActivityPersonalSettingResponse;

import java.util.List;

public interface OnGetActivityPersonalSettingListener {
	public void onResponse(short sequence, int errorCode, String message,List<ActivityPersonalSettingResponse> activitySettingList );

}
