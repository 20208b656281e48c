/*
 * Decodes a response made of four consecutive four-byte integers, read after the parent class's
 * fields; toString formats all four.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 取读信息 校验接口返回
 */
public class S34Res extends AbstractRes {
	
	public int actionType;
	 
	 public int count;

	 public int prises;

	 public int treads;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		
		// The read order must match the sender's layout (actionType, count, prises, treads), each
		// taken with getInt in the buffer's byte order.
		actionType = buf.getInt();
        count = buf.getInt();
        prises = buf.getInt();
        treads = buf.getInt();
		
		dump();
	}

	@Override
	public String toString() {
		return "S34Res [actionType=" + actionType + ", count=" + count + ", prises=" + prises + ", treads=" + treads + "]";
	}
}
