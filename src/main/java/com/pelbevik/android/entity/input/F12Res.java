/*
 * Decodes a user-search reply into a UserInfo array that follows the base response part, and also
 * offers that array as a list.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

//根据条件搜索用户的返回协议
public class F12Res extends AbstractRes{
	private UserInfo[] userInfos;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		userInfos = CommUtil.getInputArrField(UserInfo.class, buf, encode);
		dump();
	}

	public UserInfo[] getUserInfos() {
		return userInfos;
	}

	/**
	 * Builds a fresh list on each call, so adding to it leaves the array untouched; a null array
	 * yields an empty list.
	 */
	public List<UserInfo> getUserInfoList() {
		List<UserInfo> userinfoList = new ArrayList<UserInfo>();
		if(userInfos != null){
			for(UserInfo userInfo : userInfos){
				userinfoList.add(userInfo);
			}
		}
		return userinfoList;
	}
	
}
