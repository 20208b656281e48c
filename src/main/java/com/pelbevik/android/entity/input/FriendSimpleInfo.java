/*
 * Pairs a simple user record with a remark name and encodes them in the same order both ways:
 * nested record first, then the remark string.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class FriendSimpleInfo extends Dumpper implements IInput,IOutput {
	
	/**
	 * 用户简单信息
	 */
	public SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
	/**
	 * 好友备注
	 */
	public String remarkName;
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode se) {
		simpleUserInfo.bufferToObject(buf, se);
		remarkName =CommUtil.getStringField(buf, se);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode se) {
		// The write order must match bufferToObject, since the reader finds the remark only after
		// the nested record's bytes.
		simpleUserInfo.objectToBuffer(buf, se);
		CommUtil.putArrTypeField(remarkName, buf, se);

	}

	@Override
	public String toString() {
		return "FriendSimpleInfo [simpleUserInfo=" + simpleUserInfo
				+ ", remarkName=" + remarkName + "]";
	}

}
