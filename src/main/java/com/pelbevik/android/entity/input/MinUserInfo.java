/*
 * Reads and writes the same 12-byte pair: an 8-byte user id followed by a 4-byte version. A value
 * written by objectToBuffer reads back unchanged in bufferToObject when the byte order is the
 * same.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class MinUserInfo extends Dumpper implements IInput, IOutput {
	public Long userId;
	public Integer userVersion;

	public MinUserInfo() {
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		this.userId = bytBuff.getLong();
		this.userVersion = bytBuff.getInt();
	}

	@Override
	public void objectToBuffer(ByteBuffer bytBuff, StringEncode encode) {
		// Both fields must be set before writing, since unboxing a null Long or Integer throws
		// NullPointerException.
		bytBuff.putLong(this.userId);
		bytBuff.putInt(this.userVersion);
	}

	@Override
	public String toString() {
		return "MinUserInfo [userId=" + userId + ", userVersion=" + userVersion + "]";
	}
	
}
