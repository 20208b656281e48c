/*
 * Writes the request to dissolve a group: the inherited part followed by the 8-byte group id,
 * which stays zero unless setGroupId is called first.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>创建人会话列表—解散群</p>
 * 
 */
public class O23Req extends AbstractReq {

	/**
	 * 群组标识
	 */
	private long groupId;
    
    public O23Req()
    {
        super((byte) 0x4f, (byte) 0x17);
        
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
