/*
 * Decodes a UserInfo array that follows the base response part and exposes it either as the raw
 * array or as a copied list.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

//按用户号进行查询的协议返回
public class F14Res extends AbstractRes{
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
	 * Copies the array into a new ArrayList on each call; when nothing was decoded, the result is
	 * empty rather than null.
	 */
	public List<UserInfo> getUserInfoList() {
		List<UserInfo> userInfoList = new ArrayList<>();
		if(userInfos != null){
			for(UserInfo userInfo : userInfos){
				userInfoList.add(userInfo);
			}
		}
		return userInfoList;
	}

}
