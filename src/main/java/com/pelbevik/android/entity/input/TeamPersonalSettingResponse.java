/*
 * Decodes a team's per-user settings from a ByteBuffer and prints them. bufferToObject sets the
 * wire order, which differs from the field order here.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class TeamPersonalSettingResponse extends Dumpper implements IInput{
	public long teamId;// 小队Id
	public byte isRecieveMsg;// 是否接收别人发给此队伍的消息
	public byte isAllowModifyCard;//是否允许修改名片 0：不允许，1：自定义，2：无备注；
	public String userRemark;// 用户备注名称
	public byte isAlloActivity;// 是否允许新成员加入后需要同意，0：不允许，1：允许。（仅自己为队长的队伍有此功能）

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		// The flag byte comes before the 8-byte teamId on the wire, so these two reads must not be
		// swapped. 1 + 8 + 1 = 10 bytes come before the remark string.
		this.isRecieveMsg = buf.get();
		this.teamId=buf.getLong();
		this.isAllowModifyCard = buf.get();
		this.userRemark=CommUtil.getStringField(buf,stringEncode);
		this.isAlloActivity = buf.get();
	}
	@Override
	public String toString() {
		return "TeamPersonalSettingResponse [teamId=" + teamId + ", isRecieveMsg=" + isRecieveMsg
				+ ", isAllowModifyCard=" + isAllowModifyCard + ", userRemark="
				+ userRemark + ", isAlloActivity=" + isAlloActivity + "]";
	}
	
	
}
