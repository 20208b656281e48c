/*
 * Writes the H7 request that changes an activity's description: the head with 'H' and 7, the
 * 8-byte activity id, then the description in the head's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 修改活动描述: activity id, then the new description.
 */
public class H7Req extends AbstractReq {
	private long activityId;
	private String desc;

	public H7Req() {
		super((byte) 'H', (byte) 7);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(activityId);
		CommUtil.putArrTypeField(desc, buf, getHead().getEncode());
		dump();
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
