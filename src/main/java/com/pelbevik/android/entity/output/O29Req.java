/*
 * Reads the message asking for members' live positions. bufferToObject reads the inherited part,
 * then one 8-byte group id, which getGroupId returns.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * <p>请求获取群成员实时位置</p>
 * 
 */
public class O29Req extends AbstractReq {

	/**
	 * 群组标识
	 */
	private long groupId;

	public O29Req() {
		super((byte) 0x4f, (byte) 0x1D);

	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		this.groupId = buf.getLong();
		dump();
	}

	public long getGroupId() {
		return groupId;
	}

    
}
