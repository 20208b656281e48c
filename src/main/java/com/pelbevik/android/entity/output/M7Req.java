/*
 * Decodes a reply for a file-based message. After the AbstractReq part it reads a FileMessage,
 * then a fixed block of numeric fields and finally, only when the file message header's receiver
 * type is 4, a SimpleUserInfo. The FileMessage is created in the constructor so decoding fills it
 * in place; every other field is a plain value assigned by the read.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 视频&图片消息应答
 */
public class M7Req extends AbstractReq {

	private FileMessage fileMessage;
	
	private long fileTicket;
	
	private int fileSize;
	
	private long videoDuration;
	
	private int imgWidth;
	
	private int imgHeight;
	
	/**经度**/
	private float longitude;
	
	/**纬度**/
	private float latitude;
	
	private SimpleUserInfo simpleUserInfo;
	
	public M7Req() {
		super((byte)77,(byte)7);
		fileMessage = new FileMessage();
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		super.bufferToObject(buf, encode);
		fileMessage.bufferToObject(buf,encode);
		
		// Fixed block in wire order is ticket 8, size 4, duration 8, width 4, height 4, longitude
		// 4 and latitude 4 bytes. So 36 bytes must remain here, or a BufferUnderflowException is
		// thrown.
		fileTicket = buf.getLong();
		fileSize = buf.getInt();
		videoDuration = buf.getLong();
		imgWidth = buf.getInt();
		imgHeight = buf.getInt();
		longitude = buf.getFloat();
		latitude = buf.getFloat();
		
		// Depends on the header decoded inside fileMessage. For other receiver types reading stops
		// after the latitude, and simpleUserInfo keeps its previous value.
		if(fileMessage.getMessageHeader().getReceiverType() == 4){
			simpleUserInfo = new SimpleUserInfo();
			simpleUserInfo.bufferToObject(buf,encode);
		}
		
		dump();
	}


	public void setFileMessage(FileMessage fileMessage) {
		this.fileMessage = fileMessage;
	}

	public void setFileTicket(long fileTicket) {
		this.fileTicket = fileTicket;
	}

	public FileMessage getFileMessage() {
		return fileMessage;
	}

	public long getFileTicket() {
		return fileTicket;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public long getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(long videoDuration) {
		this.videoDuration = videoDuration;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}


	public SimpleUserInfo getSimpleUserInfo() {
		return simpleUserInfo;
	}

	public void setSimpleUserInfo(SimpleUserInfo simpleUserInfo) {
		this.simpleUserInfo = simpleUserInfo;
	}

	@Override
	public String toString() {
		return "M7Req [fileMessage=" + fileMessage + ", fileTicket="
				+ fileTicket + ", fileSize=" + fileSize + ", videoDuration="
				+ videoDuration + ", imgWidth=" + imgWidth + ", imgHeight="
				+ imgHeight + ", longitude=" + longitude + ", latitude="
				+ latitude + ", simpleUserInfo=" + simpleUserInfo + "]";
	}
	
}
