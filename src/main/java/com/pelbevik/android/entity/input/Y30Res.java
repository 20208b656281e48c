/*
 * Decodes the live watcher count reply: after the superclass part it reads a count and a video
 * call id, then calls dump().
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * 直播统计人数
 */
public class Y30Res extends AbstractRes {
	private int watchCount;
	private long videoCallId;
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		// The 4-byte watchCount comes before the 8-byte videoCallId, 12 bytes after the superclass
		// part; swapping the reads would misparse both, and both getters return 0 until this
		// method runs.
		watchCount = bytBuff.getInt();
		videoCallId = bytBuff.getLong();
		dump();
	}
	/**
	 * @return the watchCount
	 */
	public int getWatchCount() {
		return watchCount;
	}

	/**
	 * @return the videoCallId
	 */
	public long getVideoCallId() {
		return videoCallId;
	}
	
}
