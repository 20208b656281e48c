/*
 * Writes the H29 request that changes a member's remark in an activity: the head with 'H' and 29,
 * then activity id and member id as 8-byte longs.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 修改活动中成员备注: activity id, member id, then the remark.
 */
public class H29Req extends AbstractReq {
	private long activityId;
	private long friendId;
	private String remark;

	public H29Req() {
		super((byte) 'H', (byte) 29);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(activityId);
		buf.putLong(friendId);
		// The remark goes last and uses the head's encoding, so the reader decodes it with the
		// same one.
		CommUtil.putArrTypeField(remark, buf, getHead().getEncode());
		dump();
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setFriendId(long friendId) {
		this.friendId = friendId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
