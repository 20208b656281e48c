/*
 * A request with command bytes 70 and 23. After the base fields it appends an array of user-name
 * strings in the head's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 根据用户名查询用户信息
 * 
 */
public class F23Req extends AbstractReq {
	// 需要查询的用户名
	private String[] UserName;

	public F23Req() {
		super((byte) 70, (byte) 23);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {

		super.objectToBuffer(buf);
		// Strings use the head's encoding, while the base part was written with UTF-8.
		CommUtil.putArrTypeField(UserName, buf, this.getHead().getEncode());
		dump();
	}

	public String[] getUserName() {
		return UserName;
	}

	public void setUserName(String[] userName) {
		UserName = userName;
	}

}
