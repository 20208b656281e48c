/*
 * Delegates all decoding to the parent response class, adds no fields, and then calls dump().
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 频道文件发送结果应答
 */
public class H40Res extends AbstractRes{
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode se) {
		super.bufferToObject(buf, se);
		
		dump();
	}
}
