/*
 * Decodes a member's per-activity settings from a ByteBuffer through buffer2Object, which is not
 * an IInput method, so callers must call it by this name.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 活动成员设置响应
 * 
 * 
 */
public class ActivityPersonalSettingResponse {

	/**
	 * 活动id
	 */
	public Long activityId;

	/**
	 * 是否接收活动信息。0：不接收，1：接收
	 */
	public Byte isRecieveMsg;

	/**
	 * 是否允许手机修改自己的活动名片。0：不允许，1：允许
	 */
	public Byte isAllowModifyCard;

	/**
	 * 是否公开共享我的位置。0：不共享，1：共享
	 */
	public Byte isShowMyPos;

	/**
	 * 给该朋友的注释
	 */
	public String userRemark;

	/**
	 * 组内成员等级 0 普通 1 管理员，2 组创建者
	 */
	public Byte managerLevel;

	/**
	 * Layout: an 8-byte activity id, three 1-byte flags, the remark string, then one byte for the
	 * member level, giving 12 fixed bytes plus the remark.
	 */
	public void buffer2Object(ByteBuffer bytBuff, StringEncode encode) {
		activityId = bytBuff.getLong();
		isRecieveMsg = bytBuff.get();
		isAllowModifyCard = bytBuff.get();
		isShowMyPos = bytBuff.get();
		// 获取备注
		userRemark = CommUtil.getStringField(bytBuff, encode);
		// 组内等级
		managerLevel = bytBuff.get();

	}

	@Override
	public String toString() {
		return "ActivityPersonalSettingResponse [activityId=" + activityId
				+ ", isRecieveMsg=" + isRecieveMsg + ", isAllowModifyCard="
				+ isAllowModifyCard + ", isShowMyPos=" + isShowMyPos
				+ ", userRemark=" + userRemark + ", managerLevel="
				+ managerLevel + "]";
	}

}
