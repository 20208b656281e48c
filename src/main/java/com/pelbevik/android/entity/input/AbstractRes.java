/*
 * Base for decoded responses: adds a result code and its message after whatever AbstractCommData
 * serializes.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 响应输入的基类
 *
 */
public abstract class AbstractRes extends AbstractCommData {

	/**
	 * 响应码，用于标识状态
	 */
	private int resultCode;

	/**
	 * 响应码描述
	 */
	private String resultCodeMsg;
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		// The parent's fields come first on the wire, so super must run before resultCode is read;
		// objectToBuffer keeps the same order: the parent fields, a 4-byte int, then the string
		// field.
		super.bufferToObject(buf, encode);
		resultCode = buf.getInt();
		resultCodeMsg = CommUtil.getStringField(buf, encode);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		super.objectToBuffer(buf, encode);
		buf.putInt(resultCode);
		CommUtil.putArrTypeField(resultCodeMsg, buf, encode);
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultCodeMsg(String resultCodeMsg) {
		this.resultCodeMsg = resultCodeMsg;
	}

	public String getResultCodeMsg() {
		return resultCodeMsg;
	}

	
}
