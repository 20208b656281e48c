/*
 * Decodes a reply about a comment on a treasure. After AbstractReq reads its own part, it fills
 * the operator's SimpleUserInfo and then reads object type and id, content, target user id, text,
 * message time and target nickname from the buffer, in that fixed sequence.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 对宝藏有评论的回复
 */
public class S39Req extends AbstractReq {

	public SimpleUserInfo opSimpleUserInfo;
	public int objectType;
	public long objectId;
	public String content;
	public long targetUserId;
	/**
	 * 目标用户昵称
	 */
	public String targetUserName;
	public String text;
	public long messageTime;

	public S39Req() {
		super((byte)0x53,(byte)0x27);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		if (opSimpleUserInfo == null) {
			opSimpleUserInfo = new SimpleUserInfo();
		}
		// Reusing an existing SimpleUserInfo means repeated decodes on one instance overwrite the
		// same object.
		opSimpleUserInfo.bufferToObject(buf, stringEncode);
		
		objectType = buf.getInt();
		objectId = buf.getLong();
		content = CommUtil.getStringField(buf,stringEncode);
		targetUserId = buf.getLong();
		text = CommUtil.getStringField(buf,stringEncode);
		messageTime = buf.getLong();
		// Read last even though it is declared earlier. The sequence in this method, not the field
		// order, decides where it sits in the buffer.
		targetUserName = CommUtil.getStringField(buf,stringEncode);
		dump();
	}

	@Override
	public String toString() {
		return "S39Req [opSimpleUserInfo=" + opSimpleUserInfo + ", objectType=" + objectType + ", objectId="
				+ objectId + ", content=" + content + ", targetUserId=" + targetUserId + ", text=" + text
				+ ", messageTime=" + messageTime + ", targetUserName=" + targetUserName + "]";
	}
	
}
