/*
 * Writes a GPS update request whose content is only the inherited part; it adds no fields of its
 * own.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>用户GPS更新请求</p>
 *
 */
public class O52Req extends AbstractReq {

	public O52Req()
	{
		super((byte) 0x4f, (byte) 0x34);
		
	}

	
	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		dump();
	}

	

	
	
}
