/*
 * Decodes a MinUserInfo array that follows the base response part; getMinUserInfos returns null
 * until a decode has run.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

// 根据json获取用户返回
public class F40Res extends AbstractRes {

	private MinUserInfo[] minUserInfos;

	public MinUserInfo[] getMinUserInfos() {
		return minUserInfos;
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		minUserInfos = CommUtil.getInputArrField(MinUserInfo.class, buf,encode);
		dump();
	}
}
