/*
 * Reply with no fields of its own; writing uses the header's encoding before calling dump().
 */
package com.pelbevik.android.entity.input;

import java.nio.ByteBuffer;

// 删除好友返回
public class F30Res extends AbstractRes {

	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf, getHead().getEncode());
		dump();
	}
}
