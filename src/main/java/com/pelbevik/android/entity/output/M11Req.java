/*
 * Writes the M11 request for past rich-text notices: the head with 'M' and 11, then the 8-byte
 * message time; an unset time goes out as 0.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 请求历史富文本通知: the time to read back from.
 */
public class M11Req extends AbstractReq {
	private long messageTime;

	public M11Req() {
		super((byte) 'M', (byte) 11);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(messageTime);
		dump();
	}

	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
	}
}
