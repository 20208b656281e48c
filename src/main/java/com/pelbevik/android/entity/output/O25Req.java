/*
 * Writes the request to list a group's members. After the inherited part, the payload is just the
 * 8-byte group id given through setGroupId.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>创建人会话列表—查看群成员</p>
 * 
 */
public class O25Req extends AbstractReq {

		/**
		 * 群组标识
		 */
		private long groupId;
	
	
    public O25Req()
    {
        super((byte) 0x4f, (byte) 0x19);
        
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
