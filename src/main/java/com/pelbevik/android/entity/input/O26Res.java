/*
 * Decodes a reply with no fields of its own beyond the AbstractRes part, then calls dump once
 * reading is done.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * @Description： 响应退出群
 * @Package com.pelbevik.android.entity.input
 */
public class O26Res extends AbstractRes {

	public O26Res() {
		
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		dump();
	}
}
