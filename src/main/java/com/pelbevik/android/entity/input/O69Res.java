/*
 * Decodes a reply that carries a GroupInfo array after the base fields. The array stays null
 * before decoding.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O69Res extends AbstractRes {
	private GroupInfo[] groupInfos;

	public GroupInfo[] getGroupInfos() {
		return groupInfos;
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		super.bufferToObject(bytBuff, strdecode);
		// The array is read from the buffer position the base-class read left behind, so the two
		// calls cannot swap.
		groupInfos = (GroupInfo[]) CommUtil.getInputArrField(GroupInfo.class,
				bytBuff, strdecode);
		dump();
	}
}
