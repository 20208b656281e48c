/*
 * Writes the request for a member's version number: the inherited part, then the 8-byte group id
 * and the 8-byte user id, in that order.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 
 *<p> 获取指定群成员版本号请求结构</p>
 */
public class O58Req extends AbstractReq{

	long groupId;
	long userId ;
	public O58Req()
	{
		super((byte) 0x4f, (byte) 0x3A);
		
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
	    super.objectToBuffer(buf);
	    buf.putLong(groupId) ;
	    buf.putLong(userId) ;
	    
	    dump();
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}


	

}
