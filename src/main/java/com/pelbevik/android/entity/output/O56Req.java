/*
 * Writes the request that adds personal assistants in bulk. The payload after the inherited part
 * is one 8-byte group id.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>批量添加为私人助手</p>
 * 
 *
 */
public class O56Req extends AbstractReq {

	long groupId;
	public O56Req()
	{
		super((byte) 0x4f, (byte) 0x38);
		
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
	    super.objectToBuffer(buf);
	    buf.putLong(groupId) ;
	    
	    dump();
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}


}
