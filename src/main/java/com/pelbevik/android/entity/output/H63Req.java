/*
 * Decodes a body holding only a long activity id, read after the inherited AbstractReq part;
 * toString reports just that id.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class H63Req extends AbstractReq {

	private long activityId;
	
	public H63Req() {
		super((byte)72,(byte)63);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		super.bufferToObject(buf, encode);
		// Needs at least eight remaining bytes, otherwise ByteBuffer throws
		// BufferUnderflowException and the id is left unchanged.
		activityId = buf.getLong();
		dump();
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	@Override
	public String toString() {
		return "H63Req [activityId=" + activityId + "]";
	}

}
