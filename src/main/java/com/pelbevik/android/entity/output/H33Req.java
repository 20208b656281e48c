/*
 * A request that writes an activity id as an 8-byte long, followed by the single isClosedActivity
 * byte.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>Title:结束活动        </p>
 */
public class H33Req extends AbstractReq
{
    private long activityId;
    private byte isClosedActivity;

    public H33Req()
    {
        super((byte) 72, (byte) 0x21);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        buf.putLong(activityId);
        // The flag is a raw byte, not a boolean. Whatever value was set is sent as-is, and that
        // value is 0 by default.
        buf.put(isClosedActivity);
        dump();
    }
    
	/**
	 * 设置
	 * @param activityId
	 */
	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}
	
	public long getActivityId() {
		return activityId;
	}
	
	/**
	 * 设置
	 * @param isClosedActivity
	 */
	public void setIsClosedActivity(byte isClosedActivity) {
		this.isClosedActivity = isClosedActivity;
	}
	
	public byte getIsClosedActivity() {
		return isClosedActivity;
	}
}
