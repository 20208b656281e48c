/*
 * Decodes a reply in which the AbstractRes part is followed by a GroupInfo. setGroupInfo can
 * replace the instance, but passing null makes the next bufferToObject throw NullPointerException.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class O2Res extends AbstractRes {
	private GroupInfo groupInfo = new GroupInfo();

	public O2Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		groupInfo.bufferToObject(bytBuff, encode);
		dump();
	}

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}

}
