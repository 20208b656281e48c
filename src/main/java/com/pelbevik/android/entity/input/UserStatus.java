/*
 * Holds one user's status decoded from a binary message: bufferToObject fills the three fields
 * from the buffer in a fixed order, and toString prints them.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 向一个或多个指定的用户获取用户状态
 * 
 * 
 */
public class UserStatus extends Dumpper implements IInput {
	/**
	 * 一个或多个用户的userId
	 */
	public long userId;
	/**
	 * 服务器头像、签名、积分信息版本号
	 */
	public long ServerVersion;
	/**
	 * 0 离线，1 在线
	 */
	public byte loginStatus;

	public UserStatus() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelbevik.android.entity.input.IInput#bufferToObject(java.nio.ByteBuffer,
	 * com.pelbevik.android.entity.po.StringEncode)
	 */
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		// Reads 8 bytes for userId, 8 for ServerVersion and 1 for loginStatus, 17 bytes in all
		// from the current position; swapping any two reads would silently mix up the values.
		userId = bytBuff.getLong();
		ServerVersion = bytBuff.getLong();
		loginStatus = bytBuff.get();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "UserStatus [userId=" + userId + ", ServerVersion=" + ServerVersion + ", loginStatus=" + (int) loginStatus
				+ "]";
	}

}
