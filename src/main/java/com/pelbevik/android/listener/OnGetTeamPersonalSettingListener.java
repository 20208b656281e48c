/*
 * Response callback delivering team personal settings as a list of TeamPersonalSettingResponse
 * entries.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.TeamPersonalSettingResponse;

import java.util.List;

public interface OnGetTeamPersonalSettingListener {

	void onResponse(short sequence, int errorCode, String message,List<TeamPersonalSettingResponse> teamPersonalSettingResponse );
	
}
