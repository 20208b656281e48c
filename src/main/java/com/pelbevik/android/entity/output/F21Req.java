/*
 * A request with command bytes 70 and 21. After the base fields it appends an array of
 * phone-number strings in the head's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 批量查询手机号码用户信息
 * 
 */
public class F21Req extends AbstractReq {
	// 需要查询的手机号码
	private String[] PhoneNum;

	public F21Req() {
		super((byte) 70, (byte) 21);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {

		super.objectToBuffer(buf);

		// Strings use the head's encoding, while the base part uses UTF-8.
		CommUtil.putArrTypeField(PhoneNum, buf, this.getHead().getEncode());
		dump();
	}

	public void setPhoneNum(String[] phoneNum) {
		this.PhoneNum = phoneNum;
	}

}
