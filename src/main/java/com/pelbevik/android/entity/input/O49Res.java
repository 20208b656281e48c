/*
 * The head supplies the encoding for its one-argument objectToBuffer, so getHead() must return a
 * head before calling.
 */
package com.pelbevik.android.entity.input;

import java.nio.ByteBuffer;

public class O49Res extends AbstractRes {
	
	public O49Res(){
		
	}

	public void objectToBuffer(ByteBuffer bytBuff) {	
		super.objectToBuffer(bytBuff, this.getHead().getEncode());
		dump();		
	}
}
