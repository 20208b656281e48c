/*
 * Encodes a request with one long activity id as its whole body, eight bytes written after the
 * AbstractReq part, then calls dump.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class H57Req extends AbstractReq {

	private long activityId;
	
	public H57Req() {
		super((byte)72,(byte)57);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(activityId);
		dump();
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

}
