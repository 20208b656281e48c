/*
 * Decodes a UserInfo array read after the base response part. A getter and a setter expose the
 * array, and toString prints its elements.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 多个用户ID获取用户信息的返回
 */
public class F46Res extends AbstractRes {

	private UserInfo[] userInfos;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		userInfos = CommUtil.getInputArrField(UserInfo.class, buf, encode);
		dump();
	}

	public UserInfo[] getUserInfos() {
		return userInfos;
	}

	public void setUserInfos(UserInfo[] userInfos) {
		this.userInfos = userInfos;
	}

	/**
	 * Arrays.toString prints null when no array was decoded or set.
	 */
	@Override
	public String toString() {
		return "F46Res [userInfos=" + Arrays.toString(userInfos) + "]";
	}

}
