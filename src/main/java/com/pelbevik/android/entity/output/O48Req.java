/*
 * Reads a member position-sharing message. bufferToObject reads the inherited part, then fills the
 * sender's UserPos, which exists from construction so getUserPos never returns null.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * <p>群成员位置分享</p>
 * 
 *
 */
public class O48Req extends AbstractReq {

	public O48Req()
	{
		super((byte) 0x4f, (byte) 0x30);
		
	}

	private UserPos	userPos  = new UserPos();		//发送者位置信息
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
	    super.bufferToObject(buf, encode);
	    userPos.bufferToObject(buf, encode) ;
	    
	    dump();
	}

	public UserPos getUserPos() {
		return userPos;
	}
	
	
}
