/*
 * A request that writes an activity id as an 8-byte long, then an array of MulStringPart encoded
 * with the header's string encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * <p>Title:查询活动详细信息和签到人列表        </p>
 */
public class H19Req extends AbstractReq
{
    private long activityId;
	/**
	 * Holds the caller's array itself, not a copy, so later edits to that array change what is
	 * sent.
	 */
	private MulStringPart[] mulStringParts;

    public H19Req()
    {
        super((byte) 72, (byte) 0x13);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        buf.putLong(activityId);
        // The array goes after the id, so it starts 8 bytes past the end of the base fields.
        CommUtil.putArrTypeField(mulStringParts, buf, this.getHead().getEncode());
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
	
	public MulStringPart[] getMulStringParts() {
		return mulStringParts;
	}

	public void setMulStringParts(MulStringPart[] mulStringParts) {
		this.mulStringParts = mulStringParts;
	}

	
}
