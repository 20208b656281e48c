/*
 * Encodes a request whose body is one long activity id, appended to the buffer after the inherited
 * part and followed by a dump call.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class H65Req extends AbstractReq {

	private long activityId;
	
	public H65Req() {
		super((byte)72,(byte)65);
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
