/*
 * Only the write side is overridden: the superclass writes everything, and dump() follows on the
 * same object.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * 手机号验证码发送
 */
public class Y20Res extends AbstractRes {
	@Override
	public void objectToBuffer(ByteBuffer bytBuff, StringEncode encode) {
		super.objectToBuffer(bytBuff, encode);
		dump();
	}
	
}
