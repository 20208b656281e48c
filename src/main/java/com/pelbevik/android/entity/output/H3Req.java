/*
 * A request that writes an ActivityModifyInfo after the base fields, using the header's string
 * encoding.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>Title:删除活动        </p>
 */
public class H3Req extends AbstractReq
{
    /**
     * Starts as a fresh instance, so serialization does not depend on the setter being called
     * first.
     */
    private ActivityModifyInfo activityModifyInfo = new ActivityModifyInfo();

    public H3Req()
    {
        super((byte) 72, (byte) 0x03);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        activityModifyInfo.objectToBuffer(buf, this.getHead().getEncode());
        dump();
    }

	public ActivityModifyInfo getActivityModifyInfo() {
		return activityModifyInfo;
	}

	public void setActivityModifyInfo(ActivityModifyInfo activityModifyInfo) {
		this.activityModifyInfo = activityModifyInfo;
	}
}
