package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.util.Dumpper;

/**
 * 文字消息
 */
public class TxtMessage extends Dumpper {
	/**
	 * 消息头
	 */
	public MessageHeader messageHeader;
	/**
	 * 消息文本
	 */
	public String msg;
	/**
	 * 发送方经度
	 */
	public float longitude;
	/**
	 * 发送方纬度
	 */
	public float latitude;
}
