/*
 * Decodes a reply whose body, after the base-class fields, is a MinUserInfo array, then dumps it.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O93Res extends AbstractRes {

	private MinUserInfo[] minUserInfos;

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		super.bufferToObject(bytBuff, strdecode);
		// The cast requires the returned array to be a MinUserInfo[] at runtime; otherwise
		// ClassCastException is thrown.
		minUserInfos = (MinUserInfo[]) CommUtil.getInputArrField(
				MinUserInfo.class, bytBuff, strdecode);
		dump();
	}

	public MinUserInfo[] getMinUserInfos() {
		return minUserInfos;
	}
}
