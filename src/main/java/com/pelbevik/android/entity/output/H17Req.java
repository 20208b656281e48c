/*
 * Reads the H17 activity-status notice: after the head read by the superclass, an 8-byte activity
 * id and then a one-byte status; both getters return 0 until bufferToObject has run.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 活动状态变更通知(服务器->用户): activity id, then the status.
 */
public class H17Req extends AbstractReq {
	private long activityId;
	private byte status;

	public H17Req() {
		super((byte) 'H', (byte) 17);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		activityId = buf.getLong();
		status = buf.get();
		dump();
	}

	public long getActivityId() {
		return activityId;
	}

	public byte getStatus() {
		return status;
	}
}
