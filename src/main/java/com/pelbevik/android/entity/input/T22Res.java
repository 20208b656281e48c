/*
 * Decodes a response with no body of its own: only the parent class reads from the buffer, then
 * dump is called.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class T22Res extends AbstractRes {

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);

		dump();
	}
}
