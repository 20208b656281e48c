/*
 * Reply with no fields of its own: decoding reads only the base response part, then calls dump().
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

//个性化属性和兴趣爱好的修改返回
public class F20Res extends AbstractRes {

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		dump();
	}
}
