/*
 * Encodes a request body of a long activity id followed by a long user id, sixteen bytes in all
 * after the AbstractReq part.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class H99Req extends AbstractReq {

	private long activityId;
	
	private long userId;

	public H99Req() {
		super((byte)72,(byte)99);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		
		buf.putLong(activityId);
		buf.putLong(userId);
		
		dump();
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	/**
	 * Overrides the inherited getUserId, so any call made through AbstractReq returns this class's
	 * userId field.
	 */
	@Override
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	
}
