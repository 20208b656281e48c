/*
 * Decodes a reply in which the AbstractRes part is followed in the same buffer by a UserInfo, then
 * calls dump.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class L2Res extends AbstractRes {
	private UserInfo userInfo = new UserInfo();

	public L2Res() {
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		// This must come after the super call, because both reads consume the same buffer
		// position. If setUserInfo was given null, this line throws.
		userInfo.bufferToObject(bytBuff, encode);
		dump();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
