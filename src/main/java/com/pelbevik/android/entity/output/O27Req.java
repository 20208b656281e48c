/*
 * Writes the update-position request. After the inherited part, its only payload is the 8-byte
 * group id set by setGroupId.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>更新位置</p>
 * 
 */
public class O27Req extends AbstractReq {

    /**
	 * 群组标识
	 */
	private long groupId;
    
    public O27Req()
    {
        super((byte) 0x4f, (byte) 0x1B);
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
