/*
 * Decodes the live stream id reply: the superclass reads its part, one 8-byte streamId follows,
 * and then dump() runs.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * 直播流id应答
 */
public class Y22Res extends AbstractRes {
	
	private long streamId;
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		// The long is read only after the superclass part, and getStreamId returns 0 until this
		// method has run.
		streamId = bytBuff.getLong();
		dump();
	}
	
	/**
	 * @return the streamId
	 */
	public long getStreamId() {
		return streamId;
	}
	
}
