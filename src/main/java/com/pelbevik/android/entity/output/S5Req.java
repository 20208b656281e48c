/*
 * Encodes a reply with no body of its own: objectToBuffer writes only what AbstractReq writes, and
 * the StringEncode argument goes unused.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 *	感兴趣——应答 
 */
public class S5Req extends AbstractReq implements IOutput{

	public S5Req() {
		super((byte)0x53,(byte)0x5);
	}
	
	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode stringEncode) {
		super.objectToBuffer(buf);
		dump();
	}
}
