/*
 * Decodes the chat message reply: the superclass reads its part, then one 8-byte messageTime
 * follows before dump() runs.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * 聊天信息应答
 */
public class Y32Res extends AbstractRes {
	
	private long messageTime;
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		// Must come after the superclass read; getMessageTime returns 0 until bufferToObject has
		// run.
		messageTime = bytBuff.getLong();
		dump();
	}
	/**
	 * @return the messageTime
	 */
	public long getMessageTime() {
		return messageTime;
	}
	
}
