/*
 * Decodes a reply with nothing of its own beyond the AbstractRes part, then calls dump after the
 * buffer is read.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class O10Res extends AbstractRes {
	public O10Res() {
		
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		dump();
	}
}
