/*
 * Decodes a body that follows the AbstractReq part: a treasure id and then a message time, two
 * longs or 16 bytes.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 批量拉取宝藏（新浪方式拉取）
 */
public class T11Req extends AbstractReq {
	
	public long treasureId;
	public long messageTime;

	public T11Req() {
		super((byte)0x54,(byte)0xB);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		// If fewer than 8 bytes remain here, getLong throws BufferUnderflowException.
		treasureId = buf.getLong();
		messageTime = buf.getLong();
		dump();
	}
}
