package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a reply holding a UserInfo array that is read after the base response part.
 */
public class F22Res extends AbstractRes{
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
	 * Unlike the sibling replies, this returns null rather than an empty list when no array was
	 * decoded, so callers must check for null.
	 */
	public List<UserInfo> getUserInfoList() {
		List<UserInfo> userInfoList = new ArrayList<>();
		if(userInfos == null){
			userInfoList = null;
		}else{
			for(UserInfo userInfo : userInfos){
				userInfoList.add(userInfo);
			}
		}
		return userInfoList;
	}

}
