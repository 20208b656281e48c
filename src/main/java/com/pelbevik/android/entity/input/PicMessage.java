package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.util.Dumpper;

/**
 * 图片消息
 */
public class PicMessage extends Dumpper {
	/**
	 * 消息头
	 */
	public MessageHeader messageHeader;
	/**
	 * 图片类型(文件类型)
	 */
	public Byte picMsgType;
	/**
	 * 图片大小
	 */
	public int picSize;
	/**
	 * 服务器分配的文件id
	 */
	public long fileId;
	/**
	 * 图片宽度
	 */
	public int imgWidth;
	/**
	 * 图片高度
	 */
	public int imgHeight;
	/**
	 * 经度
	 */
	public float longitude;
	/**
	 * 纬度
	 */
	public float latitude;
}
