/*
 * Decodes a reply that holds a MemberSimpleInfo array after the base fields. The array is null
 * until decoded.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O95Res extends AbstractRes {
	private MemberSimpleInfo[] memberSimpleInfos;

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		super.bufferToObject(bytBuff, strdecode);
		// This reads from where super.bufferToObject left the buffer, so swapping these two calls
		// would misread both parts.
		memberSimpleInfos = (MemberSimpleInfo[]) CommUtil.getInputArrField(
				MemberSimpleInfo.class, bytBuff, strdecode);
		dump();
	}

	public MemberSimpleInfo[] getMemberSimpleInfos() {
		return memberSimpleInfos;
	}

}
