/*
 * Plain field holder for one past message, with text and file details; it has no buffer decoding,
 * so its fields are set directly and stay null until then.
 */
package com.pelbevik.android.entity.input;

/**
 * 历史消息
 */
public class HistoryMessage  {

	/** 公共消息 */
	public PublicMessage publicMessage;
	
	/** 消息文本 */
	public String messageText;
	
	/** 文件类型 */
	public Byte fileType;
	
	/** 文件ID */
	public Long fileTicket;
	
	/** 文件大小 */
	public Integer fileSize;
	
	/** 如果是语音，该参数表示语音时长  */
	public Long duration;
	
	/** 如果是图片，该参数表示图片的宽度 */
	public Integer imgWidth;
	
	/** 如果是图片，该参数表示图片的高度 */
	public Integer imgHeight;

	@Override
	public String toString() {
		return "HistoryMessage [publicMessage=" + publicMessage
				+ ", messageText=" + messageText + ", fileType=" + fileType
				+ ", fileTicket=" + fileTicket + ", fileSize=" + fileSize
				+ ", duration=" + duration + ", imgWidth=" + imgWidth
				+ ", imgHeight=" + imgHeight + "]";
	}

}
