/*
 * Decodes a friend record from a buffer: the nested user status comes first, then the remark
 * string.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class Friend extends Dumpper implements IInput {
	
	/**
	 * 好友简单信息
	 */
	public UserStatus userStatus = new UserStatus();
	
	public String remarkName;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode se) {
		// This must run before the remark read, because it consumes its own bytes from the same
		// buffer position.
		userStatus.bufferToObject(buf, se);
		remarkName =CommUtil.getStringField(buf, se);

	}

	@Override
	public String toString() {
		return "Friend [userStatus=" + userStatus + ", remarkName="
				+ remarkName + "]";
	}
}
