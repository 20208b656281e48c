/*
 * Reads a member record field by field from a buffer. The order is an 8-byte id, a string, an
 * 8-byte id, two single bytes, a string, two single bytes and a final string.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class MemberSimpleInfo extends Dumpper implements IInput, IOutput {
	public Long userId;
	public String nickName;
	public Long picId;
	public Byte gender;
	public Byte manageLevel;
	public String userRemark;
	public Byte isShowMyPos;
	/**
	 * This is a primitive byte, so it reads as 0 before decoding, while the boxed fields read as
	 * null.
	 */
	public byte isAllowModifyCard;
	
	public String signature;

	public MemberSimpleInfo() {
	}

	@Override
	public void objectToBuffer(ByteBuffer bytBuff, StringEncode encode) {
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		// The reads must follow the wire order exactly. Each fixed-size read advances the position
		// by its width, so each string starts where the preceding number ends.
		this.userId = bytBuff.getLong();
		this.nickName = CommUtil.getStringField(bytBuff, encode);
		this.picId = bytBuff.getLong();
		this.gender = bytBuff.get();
		this.manageLevel = bytBuff.get();
		this.userRemark = CommUtil.getStringField(bytBuff, encode);
		this.isShowMyPos = bytBuff.get();
		this.isAllowModifyCard = bytBuff.get();
		this.signature = CommUtil.getStringField(bytBuff, encode);
	}

	@Override
	public String toString() {
		return "MemberSimpleInfo [userId=" + userId + ", nickName=" + nickName + ", picId=" + picId + ", gender=" + gender + ", manageLevel=" + manageLevel + ", userRemark=" + userRemark + ", isShowMyPos=" + isShowMyPos + ", isAllowModifyCard=" + isAllowModifyCard + ", signature=" + signature + "]";
	}

}
