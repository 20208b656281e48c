/*
 * Delegates decoding to AbstractRes's bufferToObject, then calls the inherited dump() on the
 * filled object.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class U4Res extends AbstractRes {
	
	@Override
	public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
		super.bufferToObject(byteBuffer, stringEncode);
		dump();
	}
	
}
