/*
 * Encodes a request carrying two long ids after the inherited part, then calls dump. Both ids must
 * be set before encoding, or zeros are written.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class H47Req extends AbstractReq {

	private long activityId;
	
	private long inviterId;
	
	public H47Req() {
		super((byte)72,(byte)47);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		
		// Each putLong adds eight bytes, so the body is sixteen bytes, with the activity id first
		// and the inviter id second.
		buf.putLong(activityId);
		buf.putLong(inviterId);
		
		dump();
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public long getInviterId() {
		return inviterId;
	}

	public void setInviterId(long inviterId) {
		this.inviterId = inviterId;
	}
	
	
}
