/*
 * Reads only the AbstractRes part of this reply, which declares no fields of its own, then calls
 * dump after the read.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * @Description： 订阅更新周边活动通知的应答
 * @Package com.pelbevik.android.entity.input
 */
public class O59Res extends AbstractRes {
	public O59Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		dump();
	}
}
