/*
 * Reads only the parent's shared response fields from the buffer, then calls dump(); nothing else
 * is decoded.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 校正版本请求应答
 */
public class H12Res extends AbstractRes {
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode se) {
		super.bufferToObject(bytBuff, se);

		dump();
	}

}
