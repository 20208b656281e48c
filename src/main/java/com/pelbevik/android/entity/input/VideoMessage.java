/*
 * Decodes a video message: BufferToObject reads the shared header, then the file id, duration,
 * size and coordinates in a fixed order, and toString prints the result.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * @description: 视频消息
 * 
 */
public class VideoMessage extends Dumpper {
	/**
	 * 消息头
	 */
	public MessageHeader messageHeader = new MessageHeader();
	/**
	 * 服务器分配的文件id
	 */
	public Long fileId = new Long(0L);
	/**
	 * 视频时长
	 */
	public long videoDuration;
	/**
	 * 文件大小
	 */
	public long filesize;
	/**
	 * 经度
	 */
	public float longitude;
	/**
	 * 纬度
	 */
	public float latitude;

	public VideoMessage() {
	}

	public void BufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		// After the header come three 8-byte longs and then two 4-byte floats, 32 bytes in all;
		// each read advances the position, so the order of these statements is the layout.
		messageHeader.bufferToObject(bytBuff, encode);
		// 服务器分配的文件id
		fileId = bytBuff.getLong();
		// 视频时长
		videoDuration = bytBuff.getLong();
		// 文件大小
		filesize = bytBuff.getLong();

		longitude = bytBuff.getFloat();

		latitude = bytBuff.getFloat();
	}

	@Override
	public String toString() {
		return "VideoMessage [messageHeader=" + messageHeader + ", fileId=" + fileId + ", videoDuration="
				+ videoDuration + ", filesize=" + filesize + ", longitude=" + longitude + ", latitude=" + latitude
				+ "]";
	}

}
