/*
 * Decodes a reply that carries one 8-byte time after the AbstractRes part. The time is exposed
 * read-only, since there is no setter.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class M6Res extends AbstractRes {
	/**
	 * 对方收到消息会话的的时间
	 */
	private long MessageTime;

	public M6Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		// Read after the super call because that part comes first in the buffer.
		MessageTime = bytBuff.getLong();
		dump();
	}

	public long getMessageTime() {
		return MessageTime;
	}

	@Override
	public String toString() {
		return "M6Res [MessageTime=" + MessageTime + "]";
	}
	
}
