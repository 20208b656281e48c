/*
 * Writes through AbstractRes with the caller's encoding and then calls dump, adding no fields of
 * its own.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class M8Res extends AbstractRes {
	public M8Res() {

	}

	@Override
	public void objectToBuffer(ByteBuffer bytBuff, StringEncode encode) {
		super.objectToBuffer(bytBuff, encode);
		dump();
	}
}
