/*
 * Only the parent's response decoding runs here, with no extra fields, followed by a call to
 * dump().
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 活动分享结果
 */
public class H58Res extends AbstractRes {
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode se) {
		super.bufferToObject(buf, se);
		
		dump();
	}
}
