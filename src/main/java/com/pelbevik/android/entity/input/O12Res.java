/*
 * Offers objectToBuffer without an encoding argument, using the head's encoding instead; getHead()
 * must not be null.
 */
package com.pelbevik.android.entity.input;

import java.nio.ByteBuffer;

public class O12Res extends AbstractRes {
	
	public O12Res() {
	
	}

	public void objectToBuffer(ByteBuffer bytBuff) {	
		super.objectToBuffer(bytBuff, this.getHead().getEncode());
		dump();		
	}
}
