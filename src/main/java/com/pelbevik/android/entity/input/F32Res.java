/*
 * Decoding reads only the base response part, then calls dump(); the reply has no fields of its
 * own.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

// 群获取个人信息返回
public class F32Res extends AbstractRes {

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		dump();
	}
}
