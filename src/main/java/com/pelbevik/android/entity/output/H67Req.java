/*
 * Writes the H67 request removing members from an activity: the head with 'H' and 67, the 8-byte
 * activity id, then the user id list.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 踢出活动成员: activity id, then the user ids.
 */
public class H67Req extends AbstractReq {
	private long activityId;
	private List<Long> userIds;

	public H67Req() {
		super((byte) 'H', (byte) 67);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(activityId);
		CommUtil.putArrTypeField(userIds, buf);
		dump();
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setUserIds(List<Long> userIds) {
		this.userIds = userIds;
	}
}
