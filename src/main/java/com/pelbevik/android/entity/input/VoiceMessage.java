package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.util.Dumpper;

/**
 * 语音消息
 */
public class VoiceMessage extends Dumpper {
	/**
	 * 消息头
	 */
	public MessageHeader messageHeader;
	/**
	 * 服务器分配的文件id
	 */
	public long fileId;
	/**
	 * 语音时长
	 */
	public long videoDuration;
	/**
	 * 经度
	 */
	public float longitude;
	/**
	 * 纬度
	 */
	public float latitude;
}
