/*
 * A request that carries an ActivitySetting, written after the base fields using the header's
 * string encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.ActivitySetting;

import java.nio.ByteBuffer;

/**
 * <p>Title:创建活动        </p>
 */
public class H11Req extends AbstractReq
{
    /**
     * There is no default instance: setActivitySetting must be called before objectToBuffer, and
     * the getter returns null until then.
     */
    private ActivitySetting activitySetting;

    public H11Req()
    {
        super((byte) 72, (byte) 0x0b);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        activitySetting.objectToBuffer(buf,this.getHead().getEncode());
        dump();
    }

	public ActivitySetting getActivitySetting() {
		return activitySetting;
	}

	public void setActivitySetting(ActivitySetting activitySetting) {
		this.activitySetting = activitySetting;
	}
    
}
