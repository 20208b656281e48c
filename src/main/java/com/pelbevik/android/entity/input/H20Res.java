/*
 * Only the parent's response decoding runs here, with no extra fields, followed by a call to
 * dump().
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 用户设备编号上传应答
 */
public class H20Res  extends AbstractRes {
	
	@Override
	public void bufferToObject(ByteBuffer bb, StringEncode se) {
		super.bufferToObject(bb, se);
		
		dump();
	}
}
