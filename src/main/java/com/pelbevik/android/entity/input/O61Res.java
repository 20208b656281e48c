/*
 * Decodes a reply whose body, after the base-class fields, is a UserStatus array that
 * getUserStatus then returns.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O61Res extends AbstractRes {
	private UserStatus[] userStatus;

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		// This runs first so that the array read below starts where the base fields end.
		super.bufferToObject(bytBuff, strdecode);
		userStatus = (UserStatus[]) CommUtil.getInputArrField(UserStatus.class,
				bytBuff, strdecode);
		dump();
	}

	public UserStatus[] getUserStatus() {
		return userStatus;
	}
}
