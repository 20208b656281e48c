/*
 * Decodes a registration reply: after the superclass part, a new UserInfo reads the registered
 * user's fields from the rest of the buffer with the same encoding.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 注册应答: the registered user's info.
 */
public class R2Res extends AbstractRes {
	private UserInfo userInfo;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		userInfo = new UserInfo();
		userInfo.bufferToObject(buf, encode);
		dump();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
