/*
 * Decodes a reply in which the AbstractRes part is followed by an array of UserPosInfo records
 * read through CommUtil, then calls dump. setUserPosInfos can replace the decoded array
 * afterwards.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O45Res extends AbstractRes {

	private UserPosInfo[] userPosInfos;

	public O45Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		// The returned array's runtime type must be UserPosInfo[] for this cast to succeed;
		// otherwise ClassCastException is thrown.
		userPosInfos = (UserPosInfo[]) CommUtil.getInputArrField(
				UserPosInfo.class, bytBuff, encode);
		dump();
	}

	public UserPosInfo[] getUserPosInfos() {
		return userPosInfos;
	}

	public void setUserPosInfos(UserPosInfo[] userPosInfos) {
		this.userPosInfos = userPosInfos;
	}
}
