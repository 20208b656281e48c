/*
 * Decodes a reply consisting only of the base-class fields and dumps it.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class R4Res extends AbstractRes {

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		super.bufferToObject(bytBuff, strdecode);
		dump();
	}

}
