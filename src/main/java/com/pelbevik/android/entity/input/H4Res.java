/*
 * Decodes the shared response part through the parent class, adds no fields of its own, then calls
 * dump().
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 命令异步应答
 */
public class H4Res extends AbstractRes {

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode se) {
		super.bufferToObject(buf, se);

		dump();
	}
}
