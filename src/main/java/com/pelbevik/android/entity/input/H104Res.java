/*
 * Only the parent's response decoding runs here, with no extra fields, followed by a call to
 * dump().
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 获取群成员待审核请求结果应答
 */
public class H104Res extends AbstractRes {
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode se) {
		super.bufferToObject(buf, se);
		
		dump();
	}
}
