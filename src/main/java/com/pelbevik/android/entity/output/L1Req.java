/*
 * Encodes a login request: the inherited part first, then the LoginData body written with the
 * head's encoding.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 登录请求
 */
public class L1Req extends AbstractReq {

	private LoginData loginData;
	
	public L1Req(){
		super((byte)76,(byte)1);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		// loginData has no default instance, so setLoginData must be called before encoding.
		loginData.objectToBuffer(buf,getHead().getEncode());
		dump();
	}

	public LoginData getLoginData() {
		return loginData;
	}

	public void setLoginData(LoginData loginData) {
		this.loginData = loginData;
	}
}
