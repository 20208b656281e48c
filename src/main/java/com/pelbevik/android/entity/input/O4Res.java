/*
 * Decodes a reply made only of the AbstractRes part, adding no fields, and calls dump after
 * reading.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * @Description： 修改用户当前值,应答内容
 * @Package com.pelbevik.android.entity.input
 */
public class O4Res extends AbstractRes {
	public O4Res() {
	}

	/**
	 * 从二进制读取对象
	 * @param bytBuff 输入缓冲区
	 */
	@Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		dump();
	}
}
