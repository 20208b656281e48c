/*
 * Decodes a single-user reply by filling the UserInfo created with the object, after the base
 * response part. setUserInfo replaces that instance, and a later decode then fills the
 * replacement.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

//根据用户号请求用户信息的返回
public class F16Res extends AbstractRes{

	private UserInfo userInfo = new UserInfo();//用户信息

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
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
