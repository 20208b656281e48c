/*
 * Decodes a reply that carries nothing beyond the AbstractRes part, calling dump only after that
 * part has been read.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * @Description： 响应移除群成员
 * @Package com.pelbevik.android.entity.input
 */
public class O32Res extends AbstractRes {
	public O32Res() {
		
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		dump();
	}
}
