/*
 * Decodes a reply that has no fields beyond the AbstractRes part, then calls dump once reading
 * finishes.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class O16Res extends AbstractRes {

	public O16Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		dump();
	}
}
