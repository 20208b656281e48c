/*
 * A request that changes one activity value: it writes the activity id as an 8-byte long, then
 * propValue and type as one byte each.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class H23Req  extends AbstractReq
{

	/**活动标识 */
	private long activityId;
	/**属性值 */
	private byte propValue;
	/**类型标识(0-活动属性值 1-活动标签值) */
	private byte type;
    
    public H23Req()
    {
        super((byte) 72, (byte) 0x17);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        // The order is fixed: id, then value, then type. All three default to 0 when not set.
        buf.putLong(activityId);
        buf.put(propValue);
        buf.put(type);
        dump();
    }

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public byte getPropValue() {
		return propValue;
	}

	public void setPropValue(byte propValue) {
		this.propValue = propValue;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}
    
    
}
