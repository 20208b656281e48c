/*
 * Decodes a position-upload response: the common result fields, then the server ids of the stored
 * positions.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Bloc请求响应
 * 
 * 
 */
public class B2Res extends AbstractRes {

	/**
	 * 上传的位置数据在服务器生成的id
	 */
	private long[] posId;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		posId = CommUtil.getIdArrField(buf);
		// Calls the inherited dump() on every successful decode, after posId is set.
		this.dump();
	}
	
	public long[] getPosId() {
		return posId;
	}

	public void setPosId(long[] posId) {
		this.posId = posId;
	}

	@Override
	public String toString() {
		// Shows only posId; the result code and message from AbstractRes are not included.
		return "B2Res [posId=" + Arrays.toString(posId) + "]";
	}

}
