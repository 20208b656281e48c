/*
 * Delegates all decoding to the parent response class, adds no fields of its own, and then calls
 * dump().
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 广告图片存储编号上传请求结果
 */
public class H62Res extends AbstractRes {
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode se) {
		super.bufferToObject(bytBuff, se);

		dump();
	}
}
