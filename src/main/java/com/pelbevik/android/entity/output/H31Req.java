/*
 * Reads the H31 notice that a member's remark changed: after the head, activity id and member id
 * as 8-byte longs, then the remark string.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 活动成员备注修改通知(服务器->用户): activity id, member id, then the remark.
 */
public class H31Req extends AbstractReq {
	private long activityId;
	private long friendId;
	private String remark;

	public H31Req() {
		super((byte) 'H', (byte) 31);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		activityId = buf.getLong();
		friendId = buf.getLong();
		// The string is read last, with the encoding passed in, matching the order the fields are
		// written.
		remark = CommUtil.getStringField(buf, encode);
		dump();
	}

	public long getActivityId() {
		return activityId;
	}

	public long getFriendId() {
		return friendId;
	}

	public String getRemark() {
		return remark;
	}
}
