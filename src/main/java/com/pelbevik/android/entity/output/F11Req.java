/*
 * A request with command bytes 70 and 11. After the base fields it appends an array of user ids;
 * no string encoding is passed.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 批量查询好友位置
 * 
 */
public class F11Req extends AbstractReq {

	// 需要查询的用户ID
	private long[] userIds;

	public F11Req() {
		super((byte) 70, (byte) 11);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);

		// The array follows the user id written by the base class.
		CommUtil.putArrTypeField(userIds, buf);
		dump();
	}

	public void setUserIds(long[] userIds) {
		this.userIds = userIds;
	}

}
