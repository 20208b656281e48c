/*
 * Reads only the parent's shared response fields from the buffer, then calls dump(); nothing else
 * is decoded.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 广告图片获取请求结果
 */
public class H66Res extends AbstractRes {
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode se) {
		super.bufferToObject(buf, se);

		dump();
	}
}
