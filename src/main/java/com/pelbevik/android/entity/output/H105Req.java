package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 管理级别变更通知(服务器->用户): activity id, then the level; the member is the user id after the head.
 */
public class H105Req extends AbstractReq {
	private long activityId;
	private byte level;

	public H105Req() {
		super((byte) 'H', (byte) 105);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		activityId = buf.getLong();
		level = buf.get();
		dump();
	}

	public long getActivityId() {
		return activityId;
	}

	public byte getLevel() {
		return level;
	}
}
