/*
 * Encodes a request carrying only a long activity id, written after whatever the superclass
 * writes, then calls dump.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class H61Req extends AbstractReq {

	private long activityId;
	
	public H61Req() {
		super((byte)72,(byte)61);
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
