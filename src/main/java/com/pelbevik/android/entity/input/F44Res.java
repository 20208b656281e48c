/*
 * Decodes an array of UserRemark entries read after the base response part and exposes it through
 * a getter and a setter.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.UserRemark;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 获取好友备注
 *
 */
public class F44Res extends AbstractRes {

	private UserRemark[] userRemarks;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		userRemarks = CommUtil.getInputArrField(UserRemark.class, buf, encode);
		dump();
	}

	public UserRemark[] getUserRemarks() {
		return userRemarks;
	}

	public void setUserRemarks(UserRemark[] userRemarks) {
		this.userRemarks = userRemarks;
	}

	/**
	 * Prints only the remark array through Arrays.toString, which shows null when nothing was
	 * decoded or set.
	 */
	@Override
	public String toString() {
		return "F42Res [simpleUserInfos=" + Arrays.toString(userRemarks) + "]";
	}

}
