/*
 * A message parsed from a buffer: after the base fields it reads activityId and userId as two
 * 8-byte longs, then an array of MulStringPart built by CommUtil.getInputArrField with the same
 * encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * <p>Title:活动签到        </p>
 */
public class H21Req extends AbstractReq
{
    private long activityId;
    private long userId;
    private MulStringPart[] mulStringParts;

    public H21Req()
    {
        super((byte) 72, (byte) 0x15);
    }
    
    @Override
    public void bufferToObject(ByteBuffer buf, StringEncode encode)
    {
    	super.bufferToObject(buf,encode);
    	this.activityId = buf.getLong();
    	this.userId = buf.getLong();
	    // getInputArrField receives the element class to build each part, and its result is cast
	    // to MulStringPart[].
	    this.mulStringParts = (MulStringPart[])CommUtil.getInputArrField(MulStringPart.class, buf, encode);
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
	 * @param userId
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	/**
	 * Overrides the base getter, so code holding this object as an AbstractReq gets the userId
	 * parsed here.
	 */
	@Override
	public long getUserId() {
		return userId;
	}
	
	/**
	 * 设置
	 * @param mulStringParts
	 */
	public void setMulStringParts(MulStringPart[] mulStringParts) {
		this.mulStringParts = mulStringParts;
	}
	
	public MulStringPart[] getMulStringParts() {
		return mulStringParts;
	}

    
	
}
