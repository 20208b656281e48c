/*
 * Decodes a reply in which the AbstractRes part is followed by one GroupInfo. The eagerly created
 * instance is filled in place, so getGroupInfo returns the same object across decodes.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * @Description： 申请或退出组织返回信息
 * @Package com.pelbevik.android.entity.input
 */
public class O20Res extends AbstractRes {
	/**
	 * 组织信息
	 */
	private GroupInfo groupInfo = new GroupInfo();

	public O20Res() {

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

}
