/*
 * Declares the single encoding hook through which an object writes its fields into a ByteBuffer,
 * given a StringEncode.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public interface IOutput {

	/**
	 * 以二进制数据形式输出对象的内容
	 * @param buf
	 */
	void objectToBuffer(ByteBuffer buf,StringEncode encode);
}
