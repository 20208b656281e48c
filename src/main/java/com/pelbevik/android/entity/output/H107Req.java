/*
 * Writes the H107 request marking members for close monitoring: the head with 'H' and 107, the
 * 8-byte activity id, then the user id list.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 设置活动重点监控成员: activity id, then the user ids.
 */
public class H107Req extends AbstractReq {
	private long activityId;
	private List<Long> userIds;

	public H107Req() {
		super((byte) 'H', (byte) 107);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(activityId);
		// The list stays after activityId to keep the fixed-size field at a known offset ahead of
		// the variable-length part.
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
