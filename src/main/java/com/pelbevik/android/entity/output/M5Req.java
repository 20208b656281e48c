/*
 * Encodes a message whose FileMessage, written with the head's encoding after the inherited part,
 * is followed by the file ticket, the video duration and the two coordinates.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 语音消息
 */
public class M5Req extends AbstractReq {

	private FileMessage fileMessage;
	
	private long fileTicket;
	
	private long videoDuration;
	
	/**经度**/
	private float longitude;
	
	/**纬度**/
	private float latitude;
	
	
	public M5Req() {
		super((byte)77,(byte)5);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		
		// fileMessage has no default instance, so setFileMessage must be called before encoding.
		fileMessage.objectToBuffer(buf,getHead().getEncode());
		
		// Fixed tail after the FileMessage is 8 + 8 + 4 + 4 = 24 bytes: ticket, duration,
		// longitude, latitude.
		buf.putLong(fileTicket);
		
		buf.putLong(videoDuration);
		
		buf.putFloat(longitude);
		
		buf.putFloat(latitude);
		
		
		dump();
	}

	public void setFileMessage(FileMessage fileMessage) {
		this.fileMessage = fileMessage;
	}

	public void setFileTicket(long fileTicket) {
		this.fileTicket = fileTicket;
	}

	public void setVideoDuration(long videoDuration) {
		this.videoDuration = videoDuration;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	@Override
	public String toString() {
		return "M5Req [fileMessage=" + fileMessage + ", fileTicket="
				+ fileTicket + ", videoDuration=" + videoDuration
				+ ", longitude=" + longitude + ", latitude=" + latitude + "]";
	}
	
}
