/*
 * Decodes a reply in which the AbstractRes part is followed by a GroupInfo array. The cast
 * requires the helper's array to be a GroupInfo[] at runtime, and dump runs last.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O53Res extends AbstractRes {

	private GroupInfo[] groupInfoArr;

	public O53Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		groupInfoArr = (GroupInfo[]) CommUtil.getInputArrField(GroupInfo.class,
				bytBuff, encode);
		dump();
	}

	public GroupInfo[] getGroupInfoArr() {
		return groupInfoArr;
	}

}
