/*
 * Serializes a push preference: after the inherited fields, a module type byte and an isPush byte,
 * two body bytes in all.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class S31Req extends AbstractReq implements IOutput {

	public byte moduleType;
	public byte isPush;

	public S31Req() {
		super((byte) 83, (byte) 31);
	}

	@Override
	public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
		super.objectToBuffer(buffer);
		buffer.put(moduleType);
		buffer.put(isPush);
		dump();
	}

}
