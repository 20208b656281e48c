/*
 * Decodes group details from a buffer: the id, the nested setting record, name and description
 * strings, then image ids, type, counts, level and creator.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 群期望对外返回的群统计信息。
 */
public class GroupInfo extends Dumpper implements IInput  {
	
	/**
	 * 群ID
	 */
	public Long teamId;
	
	/**
	 * 群状态和设置
	 */
	public GroupSetting teamSetting = new GroupSetting();
	
	/**
	 * 群名称
	 */
	public String teamName;
	
	/**
	 * 群描述
	 */
	public String teamDesc;
	
	/**
	 * 图标ID
	 */
	public Long picId;
	
	/**
	 * 背景图ID
	 */
	public Long bgId;
	
	/**
	 * 群类型
	 * uint8
	 */
	public Byte teamType;
	
	/**
	 * 当前群成员数量
	 */
	public Integer memberCount;
	
	/**
	 * 地址ID
	 */
	public Integer addressId;
	
	/**
	 * 群等级
	 */
	public Integer level;
	
	/**
	 * 群建立人
	 */
	public Long creater;
	
	/**
	 * 经度
	 */
	public Float longitude;
	
	/**
	 * 纬度
	 */
	public Float latitude;
	
	/**
	 * Reading stops after creater; longitude and latitude are not read here, so on a fresh
	 * instance they stay null and toString prints them as null.
	 */
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode se) {
		teamId = buf.getLong();
		// teamSetting is created with the object and filled in place; its bytes sit between the id
		// and the name, so it must consume exactly its own encoded length.
		teamSetting.bufferToObject(buf, se);
		teamName = CommUtil.getStringField(buf, se);
		teamDesc = CommUtil.getStringField(buf, se);
		picId = buf.getLong();
		bgId = buf.getLong();
		// The note marks this as unsigned, but get() returns a signed Java byte, so values above
		// 127 read as negative unless masked with 0xFF.
		teamType = buf.get();
		memberCount = buf.getInt();
		addressId = buf.getInt();
		level = buf.getInt();
		creater = buf.getLong();
	}

	@Override
	public String toString() {
		return "GroupInfo [teamId=" + teamId + ", teamSetting=" + teamSetting
				+ ", teamName=" + teamName + ", teamDesc=" + teamDesc
				+ ", picId=" + picId + ", bgId=" + bgId + ", teamType="
				+ teamType + ", memberCount=" + memberCount + ", addressId="
				+ addressId + ", level=" + level + ", creater=" + creater
				+ ", longitude=" + longitude + ", latitude=" + latitude + "]";
	}

}
