/*
 * Writes through AbstractRes using the encoding from its own head rather than an argument, which
 * needs getHead() to be non-null.
 */
package com.pelbevik.android.entity.input;

import java.nio.ByteBuffer;

/**
 * @Description： 响应添加群成员
 * @Package com.pelbevik.android.entity.input
 */
public class O30Res extends AbstractRes {
	public O30Res() {
		
	}

	public void objectToBuffer(ByteBuffer bytBuff) {	
		super.objectToBuffer(bytBuff, this.getHead().getEncode());
		dump();		
	}
}
