/*
 * Decodes a response whose body is a type byte and, only in one case, a time value, read after the
 * fields the parent class consumes.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class S26Res extends AbstractRes {


	/** 0 表示清空 1 更新 */
	private byte	type;

	/** 更新时间，仅在 type 为 1 时读取 */
	private long	sysTime;

	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		type = buf.get();
		// Any type other than 1 leaves sysTime unread, so it keeps its previous value or the
		// default 0.
		if (type == 1) {
			sysTime = buf.getLong();
		}
		dump();
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public long getSysTime() {
		return sysTime;
	}

	public void setSysTime(long sysTime) {
		this.sysTime = sysTime;
	}

}
