/*
 * Writes the O54 request that changes a group's description: the head with 'O' and 54, the 8-byte
 * team id, then the description written with the head's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 修改群简介: team id, then the description.
 */
public class O54Req extends AbstractReq {
	private long teamId;
	private String teamDesc;

	public O54Req() {
		super((byte) 'O', (byte) 54);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(teamId);
		CommUtil.putArrTypeField(teamDesc, buf, getHead().getEncode());
		dump();
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public void setTeamDesc(String teamDesc) {
		this.teamDesc = teamDesc;
	}
}
