/*
 * Writes the F19 reply accepting a friend request: the head with command bytes 'F' and 19, then
 * the requester's 8-byte user id.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 响应好友请求: the user whose request is accepted.
 */
public class F19Req extends AbstractReq {
	private long userId;

	public F19Req() {
		super((byte) 'F', (byte) 19);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(userId);
		dump();
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
