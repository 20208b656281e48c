/*
 * Writes the request that sets the away state for a group. After the inherited part, the only
 * field is the 8-byte group id from setGroupId.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>置离开状态请求结构</p>
 * 
 */
public class O31Req extends AbstractReq {

	/**
	 * 群组标识
	 */
	private long groupId;
    
    public O31Req()
    {
        super((byte) 0x4f, (byte) 0x1F);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)  
    {
        super.objectToBuffer(buf);        
        buf.putLong(groupId);
        dump();
        
    }

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

    
}
