/*
 * Decodes a response of one action byte, an eight-byte target user id and a four-byte count, read
 * in that order after the parent class's fields.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class T26Res extends AbstractRes {


	public byte actionType;
	public long targetUserId;
	public int countValue;

	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		this.actionType = buf.get();
		this.targetUserId = buf.getLong();
		this.countValue = buf.getInt();
		dump();
	}
	

	
}
