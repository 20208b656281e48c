/*
 * Serializes custom icon data: object type, object id, a content string and a target user id,
 * after the inherited fields. getLen sums fixed sizes plus the protocol length of the content.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.StringUtils;

import java.nio.ByteBuffer;

/**
 * 自定义图标信息上传
 *
 */
public class S37Req extends AbstractReq implements IOutput {
	
	public int objectType;
	public long objectId;
	public String content;
	public long targetUserId;
	
	public S37Req() {
		super((byte) 83, (byte) 37);
	}

	public int getLen(StringEncode encode) {
		// 协议头长度
		int len = 28;
		// With a string protocol length of 10, the sum comes to 28 + 20 + 10 + 8 = 66.
		len += 8 + 4 + 8;
		len += StringUtils.getStringProtocolLen(content,encode);	
		len += 8;
		return len;
	}

	@Override
	public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
		super.objectToBuffer(buffer);
		buffer.putInt(objectType);
		buffer.putLong(objectId);
		CommUtil.putArrTypeField(content, buffer, encode);
		buffer.putLong(targetUserId);
		dump();
	}

}
