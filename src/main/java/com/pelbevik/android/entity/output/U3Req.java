/*
 * Builds the outgoing 'U' 0x03 request: the parent writes its part first, then the PassWord body
 * is written using the header's string encoding.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>
 * password PassWord
 * </p>
 * 
 */
public class U3Req extends AbstractReq {

	private PassWord passWord;

	public U3Req() {
		super((byte) 'U', (byte) 0x03);
	}

	@Override
	public void objectToBuffer(ByteBuffer buffer) {
		super.objectToBuffer(buffer);
		passWord.objectToBuffer(buffer,getHead().getEncode());
		dump();
	}

	public PassWord getPassWord() {
		return passWord;
	}

	public void setPassWord(PassWord passWord) {
		this.passWord = passWord;
	}

}
