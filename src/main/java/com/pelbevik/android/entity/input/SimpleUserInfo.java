/*
 * Holds a user's public profile and converts it to and from a byte buffer. Both directions walk
 * id, name, picture id, gender, birthday and tags in the same order, which is the same layout as
 * the first six fields of SimpleUserActiveInfo. Strings pass through CommUtil helpers with the
 * given encoding.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 用户简单公开的的用户信息
 * 
 * @类 名：SimpleUserInfo.java
 */
public class SimpleUserInfo extends Dumpper implements IInput,IOutput{

	public Long userId;
	
	public String nickName;
	
	public Long picId;
	
	/**
	 * 性别 0：女 1：男
	 */
	public Byte gender;

	public Long birthday;

	/** 标签编码 逗号分割 */
	public String tagCodes;
	

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
			userId = buf.getLong();
			nickName = CommUtil.getStringField(buf, encode);
			picId = buf.getLong();
			gender = buf.get();
			birthday = buf.getLong();
			tagCodes = CommUtil.getStringField(buf, encode);
	}


	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		// All four boxed numeric fields must be set before writing, or unboxing throws
		// NullPointerException.
		buf.putLong(userId);
		CommUtil.putArrTypeField(this.nickName, buf, encode);
		buf.putLong(picId);
		buf.put(gender);
		buf.putLong(birthday);
		CommUtil.putArrTypeField(this.tagCodes, buf, encode);
	}


	@Override
	public String toString() {
		return "SimpleUserInfo [userId=" + userId + ", nickName=" + nickName + ", picId=" + picId + ", gender=" + gender + ", birthday=" + birthday
				+ ", tagCodes=" + tagCodes + "]";
	}
}
