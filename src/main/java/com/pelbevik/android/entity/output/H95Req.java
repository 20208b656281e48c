/*
 * Writes the H95 request cancelling an activity: the head with 'H' and 95, the 8-byte activity id,
 * then a one-byte type.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 取消活动: activity id, then the type.
 */
public class H95Req extends AbstractReq {
	private long activityId;
	private byte type;

	public H95Req() {
		super((byte) 'H', (byte) 95);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(activityId);
		buf.put(type);
		dump();
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setType(byte type) {
		this.type = type;
	}
}
