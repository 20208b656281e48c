package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 成员到达终点通知(服务器->用户): the activity id; the member is the user id after the head.
 */
public class H93Req extends AbstractReq {
	private long activityId;

	public H93Req() {
		super((byte) 'H', (byte) 93);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		activityId = buf.getLong();
		dump();
	}

	public long getActivityId() {
		return activityId;
	}
}
