/*
 * A request whose body is a single activity id, written as an 8-byte long after the base fields.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>Title:快速签到             </p>
 */
public class H109Req extends AbstractReq
{
	/**活动标识 */
	private long activityId;


	public H109Req()
    {
        super((byte) 72, (byte) 0x6d);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        // Sends 0 if setActivityId was never called.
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
