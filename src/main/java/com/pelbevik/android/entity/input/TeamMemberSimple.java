/*
 * Decodes a team member's summary from a buffer in this order: user id, server version, login
 * status, management level, remark string and gender.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * @类 名：TeamMemberSimple.java
 */
public class TeamMemberSimple extends Dumpper implements IInput{
	/** 用户ID */
	public Long userId;
	public Long serverVersion;
	public Byte loginStatus;
	
	/** 用户圈里权限设置  2:圈主;3:副圈主;4:骨干成员;6圈成员;7观察者;8:菜鸟  */
	public Byte manageLevel;

	/** 用户备注 */
	public String userRemark;
	
	public Byte gender;
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		userId=buf.getLong();
		serverVersion=buf.getLong();
		loginStatus=buf.get();
		manageLevel=buf.get();
		// The remark is the only variable-length field, so gender lines up only after
		// getStringField has consumed the remark.
		userRemark=CommUtil.getStringField(buf, encode);
		gender=buf.get();
	}

	@Override
	public String toString() {
		return "TeamMemberSimple [userId=" + userId + ", serverVersion=" + serverVersion + ", loginStatus=" + loginStatus + ", manageLevel=" + manageLevel + ", userRemark=" + userRemark + ", gender=" + gender + "]";
	}
}
