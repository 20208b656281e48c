package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 可打开宝物列表，简要信息
 */
public class CrazyTreasureSimpleInfo implements IInput {

	public Long id;// 是 编号
	public Byte type;// 是 类型 1 文字 2 图片 3 语音 4 视频 5 人生炸弹
	public String name;// 是 名称
	public Float lon;// 是 经度
	public Float lat;// 是 纬度
	public Byte isLocked;// 是 是否加锁
	public Byte isLimitLocation;// 否 是否限制破解位置 0否
								// 1是，仅在获取可打开宝物列表接口使用（3.6）
	public Integer limitDistance;// 否 限制破解的距离，单位米，m，仅在获取可打开宝物列表接口使用（3.6）
	public String question;// 否 问题
	public Integer opens;// 是 打开次数
	public Integer prises;// 是 点赞数
	public Integer treads;// 是 踩数
	public Integer comments;// 是 评论数
	public SimpleUserInfo createrSimpleUserInfo;// 否 创建人简单信息
	public Byte isOpen;// 是 是否开启,0没有 1已经打开,只在我获取的数据中有值，其他情况为null

	/**
	 * Reads in fixed wire order. The limit fields are read for every record, so the layout always
	 * carries them. Numeric fields are never null after a parse.
	 */
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		id = buf.getLong();
		type = buf.get();
		name = CommUtil.getStringField(buf, encode);
		lon = buf.getFloat();
		lat = buf.getFloat();
		isLocked = buf.get();
		isLimitLocation = buf.get();
		limitDistance = buf.getInt();
		question = CommUtil.getStringField(buf, encode);
		opens = buf.getInt();
		prises = buf.getInt();
		treads = buf.getInt();
		comments = buf.getInt();
		// An existing creator object is reused, so reparsing overwrites it in place instead of
		// replacing it.
		if (createrSimpleUserInfo == null) {
			createrSimpleUserInfo = new SimpleUserInfo();
		}
		createrSimpleUserInfo.bufferToObject(buf, encode);
		isOpen = buf.get();
	}

	@Override
	public String toString() {
		return "CrazyTreasureSimpleInfo [id=" + id + ", type=" + type + ", name=" + name + ", lon=" + lon + ", lat=" + lat
				+ ", isLocked=" + isLocked + ", isLimitLocation=" + isLimitLocation + ", limitDistance=" + limitDistance
				+ ", question=" + question + ", opens=" + opens + ", prises=" + prises + ", treads=" + treads + ", comments="
				+ comments + ", createrSimpleUserInfo=" + createrSimpleUserInfo + ", isOpen=" + isOpen + "]";
	}

}
