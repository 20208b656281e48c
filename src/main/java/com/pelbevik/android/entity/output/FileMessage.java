/*
 * A file message made of a MessageHeader followed by one file-type byte, read and written in the
 * same order.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * @Title:FileMessage.java 
 * @Description:文件消息实体类
 */
public class FileMessage extends Dumpper implements IOutput,IInput {

	/** 消息头*/
	private MessageHeader messageHeader = new MessageHeader();
	
	/** 文件类型*/
	private char fileType;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		this.messageHeader.bufferToObject(buf, encode);
		// Reads a single byte. The cast sign-extends it, so byte -56 becomes char 0xFFC8; only
		// values 0 to 127 map to the same char on both sides.
		this.fileType = (char)buf.get();
	}

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		messageHeader.objectToBuffer(buf, encode);
		// Only the low 8 bits of the char are written.
		buf.put((byte)fileType);
		
	}

	public void setMessageHeader(MessageHeader messageHeader)
	{
		this.messageHeader = messageHeader;
	}

	public void setFileType(char fileType) {
		this.fileType = fileType;
	}
	
	public char getFileType() {
		return fileType;
	}
	
	public MessageHeader getMessageHeader()
	{
		return this.messageHeader;
	}

	@Override
	public String toString() {
		return "FileMessage [messageHeader=" + messageHeader.toString() + ", fileType="
				+ fileType + "]";
	}
}
