/*
 * Its one-argument objectToBuffer takes the encoding from getHead(), which must therefore return a
 * non-null head.
 */
package com.pelbevik.android.entity.input;

import java.nio.ByteBuffer;

public class O22Res extends AbstractRes {	
	public O22Res(){
		
	}
	
	public void objectToBuffer(ByteBuffer bytBuff) {	
		super.objectToBuffer(bytBuff, this.getHead().getEncode());
		dump();		
	}
}
