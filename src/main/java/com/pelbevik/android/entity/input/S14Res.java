package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class S14Res extends AbstractRes {

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		super.bufferToObject(bytBuff, strdecode);
		dump();
	}

}
