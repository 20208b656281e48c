/*
 * Encodes a request with no body: only the inherited part is written, then dump runs.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 用户注销请求
 */
public class L3Req extends AbstractReq {

	public L3Req() {
		super((byte)76,(byte)3);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		dump();
	}

}
