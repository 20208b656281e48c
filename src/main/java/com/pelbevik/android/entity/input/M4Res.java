/*
 * Overrides objectToBuffer to write through AbstractRes with the caller's encoding and then call
 * dump. It adds no fields of its own.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * @Description： 设置推送标识，应答消息
 * @Package com.pelbevik.android.entity.input
 */
public class M4Res extends AbstractRes {
	/**
	 * 构造方法
	 */
	public M4Res() {

	}

	@Override
	public void objectToBuffer(ByteBuffer bytBuff, StringEncode encode) {
		super.objectToBuffer(bytBuff, encode);
		dump();
	}

}
