/*
 * Reads the F17 friend-request notice sent by the server: after the head, the requester's UserInfo
 * and then the remark string, both decoded with the given encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 好友请求通知(服务器->用户): the requesting user, then the remark.
 */
public class F17Req extends AbstractReq {
	/**
	 * Created up front so bufferToObject can fill it in place; each call overwrites this same
	 * object.
	 */
	private UserInfo userInfo = new UserInfo();
	private String remark;

	public F17Req() {
		super((byte) 'F', (byte) 17);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		userInfo.bufferToObject(buf, encode);
		remark = CommUtil.getStringField(buf, encode);
		dump();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getRemark() {
		return remark;
	}
}
