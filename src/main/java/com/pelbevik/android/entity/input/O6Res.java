/*
 * Decodes a reply made of only the base-class fields and dumps it, adding nothing of its own.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class O6Res extends AbstractRes {
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		super.bufferToObject(bytBuff, strdecode);
		dump();
	}
}
