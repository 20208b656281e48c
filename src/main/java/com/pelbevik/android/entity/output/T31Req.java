/*
 * Encodes a body of exactly one byte, the treasure type, after the AbstractReq header.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 获得活动宝藏
 */
public class T31Req	extends AbstractReq{
	
	public byte treasureType;	/**宝藏类型**/


	public T31Req() {
		super((byte)0x54,(byte)0x1F);
	}
	
	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.put(treasureType);
	}
	
	
}
