/*
 * Reply with no fields of its own; writing uses the header's encoding before calling dump().
 */
package com.pelbevik.android.entity.input;

import java.nio.ByteBuffer;

// 获取好友设置返回
public class F26Res extends AbstractRes {

	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf, getHead().getEncode());
		dump();
	}
}
