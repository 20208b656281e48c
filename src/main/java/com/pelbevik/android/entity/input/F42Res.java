/*
 * Decodes an array of FriendSimpleInfo entries after the base response part. The setter can
 * replace that array, and toString prints its contents through Arrays.toString.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 获取好友列表的群成员头像和用户名
 */
public class F42Res extends AbstractRes {

	private FriendSimpleInfo[] friendSimpleInfos;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		friendSimpleInfos = CommUtil.getInputArrField(FriendSimpleInfo.class, buf, encode);
		dump();
	}

	public FriendSimpleInfo[] getFriendSimpleInfos() {
		return friendSimpleInfos;
	}

	public void setFriendSimpleInfos(FriendSimpleInfo[] friendSimpleInfos) {
		this.friendSimpleInfos = friendSimpleInfos;
	}

	/**
	 * Only the array is printed; the base response fields do not appear here.
	 */
	@Override
	public String toString() {
		return "F42Res [friendSimpleInfos=" + Arrays.toString(friendSimpleInfos) + "]";
	}

	
	
}
