/*
 * Decodes a reply that adds no fields to the AbstractRes part, then calls dump once reading is
 * done.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class L4Res extends AbstractRes {
	public L4Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		dump();
	}
}
