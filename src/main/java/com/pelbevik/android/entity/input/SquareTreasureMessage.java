/*
 * Plain data holder for a square treasure message: a message header, the sending user, the event
 * coordinates, a type code and the content. It declares no buffer conversion, and toString is its
 * only method; it prints the nested objects through their own toString.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.util.Dumpper;

/**
 * @类 名：SquareTreasureMessage.java
 * @功能描述 广场宝藏消息
 */
public class SquareTreasureMessage extends Dumpper {
	/**
	 * 消息公共头
	 */
	public MessageHeader messageHeader;

	/**
	 * 发送的人
	 */
	public SimpleUserInfo srcSimpleUserInfo;

	/**
	 * 事件发生地经度
	 */
	public Float srcLon;

	/**
	 * 事件发生地纬度
	 */
	public Float srcLat;

	/**
	 * 广场宝藏类型(1:文本 2:语音 3:图片 4:定位 5:视频)
	 */
	public Integer treasueType;
	
	/**
	 * 内容
	 */
	public String content;

	@Override
	public String toString() {
		return "SquareTreasureMessage [messageHeader=" + messageHeader + ", srcSimpleUserInfo=" + srcSimpleUserInfo + ", srcLon=" + srcLon + ", srcLat="
				+ srcLat + ", treasueType=" + treasueType + ", content=" + content + "]";
	}

	 
}
