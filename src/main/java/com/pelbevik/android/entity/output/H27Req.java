/*
 * A request that writes an ActivityPersonalSetting after the base fields, using the header's
 * string encoding.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>Title:活动个人设置        </p>
 */
public class H27Req extends AbstractReq
{
	/**
	 * Created up front, so objectToBuffer works even if no setter is called. A setter call swaps
	 * in the caller's object.
	 */
	private ActivityPersonalSetting activityPersonalSetting = new ActivityPersonalSetting();

	public H27Req()
    {
        super((byte) 72, (byte) 0x1b);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        activityPersonalSetting.objectToBuffer(buf, this.getHead().getEncode());
        dump();
    }

	public ActivityPersonalSetting getActivityPersonalSetting() {
		return activityPersonalSetting;
	}

	public void setActivityPersonalSetting(
			ActivityPersonalSetting activityPersonalSetting) {
		this.activityPersonalSetting = activityPersonalSetting;
	}

    
}
