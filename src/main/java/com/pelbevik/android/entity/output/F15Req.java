/*
 * Builds the F15 add-friend request: the head from AbstractReq with command bytes 'F' and 15, then
 * the 8-byte user id and the remark written with the head's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 添加好友请求: the user to add, then the remark.
 */
public class F15Req extends AbstractReq {
	private long userId;
	private String remark;

	public F15Req() {
		super((byte) 'F', (byte) 15);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(userId);
		CommUtil.putArrTypeField(remark, buf, getHead().getEncode());
		dump();
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
