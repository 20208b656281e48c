/*
 * Decodes a request whose body is a single type byte, read after the AbstractReq part; toString
 * shows only that byte.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 账号验证码请求
 */
public class L5Req extends AbstractReq {

	public L5Req() {
		super((byte)76,(byte)5);
	}

	private byte type;

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		super.bufferToObject(buf, encode);
		// Consumes exactly one byte; the byte is signed, so values above 127 read as negative.
		type = buf.get();
		dump();
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "L5Req [type=" + type + "]";
	}
	
}
