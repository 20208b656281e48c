/*
 * Holds a user's public profile plus location and last-use time, and converts it to and from a
 * byte buffer in one fixed field order. bufferToObject and objectToBuffer walk the same sequence:
 * id, name, picture id, gender, birthday, tags, longitude, latitude, last time. A value written by
 * one can therefore be read back by the other. Strings go through CommUtil helpers with the given
 * encoding, and every other field is a fixed-width primitive.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 简单用户活跃信息
 * @类 名：SimpleUserActiveInfo.java
 */
public class SimpleUserActiveInfo extends Dumpper implements IInput,IOutput{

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

	/** 用户经度 */
	public Float longtitude;

	/** 用户纬度 */
	public Float latitude;
	
	public Long last_user_time;
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
			userId = buf.getLong();
			nickName = CommUtil.getStringField(buf, encode);
			picId = buf.getLong();
			gender = buf.get();
			birthday = buf.getLong();
			tagCodes = CommUtil.getStringField(buf, encode);
			longtitude = buf.getFloat();
			latitude = buf.getFloat();
			last_user_time = buf.getLong();
	}


	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		// Every boxed numeric field must be non-null here, because unboxing a null for putLong,
		// put or putFloat throws NullPointerException.
		buf.putLong(userId);
		CommUtil.putArrTypeField(this.nickName, buf, encode);
		buf.putLong(picId);
		buf.put(gender);
		buf.putLong(birthday);
		CommUtil.putArrTypeField(this.tagCodes, buf, encode);
		buf.putFloat(longtitude);
		buf.putFloat(latitude);
		buf.putLong(last_user_time);
	}
	
	 

	@Override
	public String toString() {
		return "SimpleUserActiveInfo [userId=" + userId + ", nickName=" + nickName + ", picId=" + picId + ", gender=" + gender + ", birthday=" + birthday
				+ ", tagCodes=" + tagCodes + ", longtitude=" + longtitude + ", latitude=" + latitude + ", last_user_time=" + last_user_time + "]";
	}
}
