/*
 * Decodes the parent's response part, then an array of user position records from the same buffer,
 * and calls dump() once both are read.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 批量获取用户坐标信息应答
 */
public class H108Res extends AbstractRes {
	
	private UserPosInfo[] userPosInfos;
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode se) {
		super.bufferToObject(buf, se);
		
		// The cast requires the helper to return a UserPosInfo[]; any other array type throws
		// ClassCastException.
		userPosInfos = (UserPosInfo[]) CommUtil.getInputArrField(UserPosInfo.class, buf, se);
		dump();
	}
	public UserPosInfo[] getUserPosInfos() {
		return userPosInfos;
	}
	public void setUserPosInfos(UserPosInfo[] userPosInfos) {
		this.userPosInfos = userPosInfos;
	}
}
