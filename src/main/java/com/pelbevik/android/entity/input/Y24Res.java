/*
 * Decodes the live start status: AbstractRes reads its part, then one 8-byte videoCallId is read,
 * then dump() runs.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * 直播开始状态
 */
public class Y24Res extends AbstractRes {
	
	private long videoCallId;
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		// Must follow the superclass read; until bufferToObject runs, getVideoCallId returns 0.
		videoCallId = bytBuff.getLong();
		dump();
	}
	/**
	 * @return the videoCallId
	 */
	public long getVideoCallId() {
		return videoCallId;
	}
	
}
