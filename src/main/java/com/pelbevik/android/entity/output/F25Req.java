/*
 * A request with command bytes 70 and 25 that overrides reading, not writing. After the base
 * fields and user id it fills `userInfo` in place and then calls `dump`.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 查询自己的基本信息
 * 
 */
public class F25Req extends AbstractReq {
	// 用户信息
	private UserInfo userInfo = new UserInfo();

	public F25Req() {
		super((byte) 70, (byte) 25);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {

		super.bufferToObject(buf, encode);

		// User info is read directly after the 8-byte user id consumed by the base class.
		userInfo.bufferToObject(buf, encode);
		dump();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
