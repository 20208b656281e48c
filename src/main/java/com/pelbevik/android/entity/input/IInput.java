/*
 * Contract for filling an object's fields by reading them from a ByteBuffer with a given
 * StringEncode.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public interface IInput {
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode);

}
