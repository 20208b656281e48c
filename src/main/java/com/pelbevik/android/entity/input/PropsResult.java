/*
 * Decodes a one-byte ownership flag followed by one PropsInfo record.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 道具
 */
public class PropsResult implements IInput {
	public byte isHasProps; //用户是否拥有此道具 0无，1有。
	public PropsInfo propsInfo;
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		isHasProps=bytBuff.get();
		// An existing PropsInfo is reused if one is already set, so decoding into the same object
		// again overwrites it in place.
		if (propsInfo==null) {
			propsInfo=new PropsInfo();
		}
		propsInfo.bufferToObject(bytBuff, strdecode);
	}
	@Override
	public String toString() {
		return "PropsResult [isHasProps=" + isHasProps + ", propsInfo="
				+ propsInfo + "]";
	}
}
