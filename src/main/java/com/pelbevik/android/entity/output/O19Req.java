/*
 * Writes the request that invites users into a group. After the inherited part, its only payload
 * is the 8-byte group id from setGroupId, which is zero if the setter never ran.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>邀请加入群组</p>
 * 
 */
public class O19Req extends AbstractReq {

	/**
	 * 群标识
	 */
	private long groupId;
    
    public O19Req()
    {
        super((byte) 0x4f, (byte) 0x13);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)  
    {
        super.objectToBuffer(buf);       
        buf.putLong(groupId) ;
        dump();
    }

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

    
}
