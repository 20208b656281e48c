/*
 * Decodes a reply in which the AbstractRes part is followed by an array of long user ids. CommUtil
 * reads the ids without the string encoding, and dump is called last.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * @Description： 获取群组活动成员列表返回
 * @Package com.pelbevik.android.entity.input
 */
public class O57Res extends AbstractRes {
	/**
	 * 成员用户ID
	 */
	private long[] userIds;

	public O57Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		userIds = CommUtil.getIdArrField(bytBuff);
		dump();
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to it show up in this object.
	 */
	public long[] getUserIds() {
		return userIds;
	}

}
