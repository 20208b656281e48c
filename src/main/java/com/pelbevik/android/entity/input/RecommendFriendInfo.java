/*
 * Decodes a recommended friend as a SimpleUserActiveInfo record followed by a one-byte
 * recommendation type.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 推荐好友
 */
public class RecommendFriendInfo extends Dumpper implements IInput
 {

	public SimpleUserActiveInfo simpleUserActiveInfo; // 活动用户简要信息 相对于看得见的好友
    public Byte recommendType;// 1.手机通讯录推荐 2.以前组队用户推荐

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		// The nested record is created lazily and reused on later decodes. It must be read before
		// recommendType because it comes first in the buffer.
		if (simpleUserActiveInfo==null) {
			simpleUserActiveInfo=new SimpleUserActiveInfo();
		}
		simpleUserActiveInfo.bufferToObject(bytBuff, strdecode);
		recommendType=bytBuff.get();
	}
	@Override
	public String toString() {
		return "RecommendFriendInfo [simpleUserActiveInfo="
				+ simpleUserActiveInfo + ", recommendType=" + recommendType
				+ "]";
	}
}
