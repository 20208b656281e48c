/*
 * Response callback delivering group members as TeamMemberSimple entries, together with sequence
 * and error code.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.TeamMemberSimple;

import java.util.List;

/**
 * 获取群成员信息监听
 */
public interface OnGetGroupMemberListener {

	public void onResponse(short sequence, int errorCode, String message,List<TeamMemberSimple> userSummaryInfos );
	
}
