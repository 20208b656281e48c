/*
 * Writes the H15 request that blocks activities in a circle: the head with 'H' and 15, the 8-byte
 * team id, the activity id list, then one closure byte.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 在圈子中屏蔽活动: team id, activity ids, then the closure flag.
 */
public class H15Req extends AbstractReq {
	private long teamId;
	private List<Long> activityIds;
	private byte isClosure;

	public H15Req() {
		super((byte) 'H', (byte) 15);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(teamId);
		CommUtil.putArrTypeField(activityIds, buf);
		// The flag follows the variable-length id list, so its offset in the packet depends on how
		// many ids were written.
		buf.put(isClosure);
		dump();
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public void setActivityIds(List<Long> activityIds) {
		this.activityIds = activityIds;
	}

	public void setIsClosure(byte isClosure) {
		this.isClosure = isClosure;
	}
}
