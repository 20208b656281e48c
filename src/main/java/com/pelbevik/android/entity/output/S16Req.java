/*
 * Serializes a confirmation of binding with a regular user: the inherited fields, then the user id
 * as a long. getUserId overrides the inherited accessor with this value.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 确认与普通用户的绑定
 * 
 */
public class S16Req extends AbstractReq implements IOutput {

	private long userId;

	public S16Req() {
		super((byte) 83, (byte) 16);
	}

	@Override
	public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
		super.objectToBuffer(buffer);
		buffer.putLong(userId);
		dump();
	}

	@Override
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
