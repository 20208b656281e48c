/*
 * Decodes a reply whose body, after the base fields, is a TeamMemberSimple array exposed through
 * getTeamMemberSimples.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O85Res extends AbstractRes {
	/**
	 * 组队用户简要信息列表
	 */
	private TeamMemberSimple[] teamMemberSimples;

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		super.bufferToObject(bytBuff, strdecode);
		// The array read starts at the buffer position just past the base fields, so it must come
		// after the super call.
		teamMemberSimples = (TeamMemberSimple[]) CommUtil
				.getInputArrField(TeamMemberSimple.class, bytBuff, strdecode);
		dump();
	}

	public TeamMemberSimple[] getTeamMemberSimples() {
		return teamMemberSimples;
	}
}
