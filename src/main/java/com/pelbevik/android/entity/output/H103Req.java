/*
 * Writes the H103 request that sets a member's management level: the head with 'H' and 103, then
 * activity id and user id as 8-byte longs and the level as one byte.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 设置活动成员管理级别: activity id, user id, then the level.
 */
public class H103Req extends AbstractReq {
	private long activityId;
	private long userId;
	private byte level;

	public H103Req() {
		super((byte) 'H', (byte) 103);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(activityId);
		buf.putLong(userId);
		buf.put(level);
		dump();
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setLevel(byte level) {
		this.level = level;
	}
}
