/*
 * Pairs a user id with a PosInfo and moves both through a ByteBuffer: the 8-byte id first, then
 * whatever PosInfo writes with the same encode, read back in that order.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 好友位置信息<br>
 *      <br>userId:Long(8)<br>
 *      <br>posInfo:详情见PosInfo<br>
 */
public class UserPos extends Dumpper implements IOutput,IInput{
	/**
	 * Boxed, so putLong unboxes it and throws NullPointerException if setUserId was never called.
	 */
	private Long userId;//好友ID
	/**
	 * Created up front so bufferToObject can fill it in place. setPosInfo replaces it, and a later
	 * read then writes into the replacement.
	 */
	private PosInfo posInfo = new PosInfo();//好友位置信息
	@Override
	public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
		buffer.putLong(userId);
		posInfo.objectToBuffer(buffer, encode);
	}
	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode encode) {
		userId = buffer.getLong();
		posInfo.bufferToObject(buffer, encode);
	}
	
	   /**
     * @param value The userId to set.
     */
    public void setUserId(Long value) {
        this.userId = value;
    }

    /**
     * @param value The posInfo to set.
     */
    public void setPosInfo(PosInfo value) {
        this.posInfo = value;
    }
    /**
     * @return Returns the userId.
     */
    public Long getUserId() {
        return userId;
    }
    /**
     * @return Returns the posInfo.
     */
    public PosInfo getPosInfo() {
        return posInfo;
    }
	@Override
	public String toString() {
		return "UserPos [userId=" + userId + ", posInfo=" + posInfo + "]";
	}
    
}
