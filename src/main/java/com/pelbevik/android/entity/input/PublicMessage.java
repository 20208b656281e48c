package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;

/**
 * 历史消息的公共部分: header, sender position and sender. Filled from the JSON of the chat
 * history queries.
 */
public class PublicMessage {
	/** 消息头 */
	public MessageHeader messageHeader;
	/** 发送方纬度 */
	public Float latitude;
	/** 发送方经度 */
	public Float longitude;
	/** 发送方简单信息 */
	public SimpleUserInfo simpleUserInfo;
}
