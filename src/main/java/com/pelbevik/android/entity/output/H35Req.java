/*
 * Writes the H35 join-activity request: the head with 'H' and 35, the 8-byte activity id, the
 * request text in the head's encoding, then the one-byte join type.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 申请加入活动: activity id, request text, then the join type.
 */
public class H35Req extends AbstractReq {
	private long activityId;
	private String text;
	private byte type;

	public H35Req() {
		super((byte) 'H', (byte) 35);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(activityId);
		CommUtil.putArrTypeField(text, buf, getHead().getEncode());
		// The type byte follows the variable-length text, so it cannot move ahead of it without
		// changing the layout.
		buf.put(type);
		dump();
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(byte type) {
		this.type = type;
	}
}
