/*
 * A message framed as a header followed by one body string. The header is written first and read
 * first, and it is filled in place on read.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class BaseMessage extends Dumpper implements IOutput, IInput {

	/**
	 * Created eagerly so reading and writing can call it directly; replacing it with null breaks
	 * both paths and `toString`.
	 */
	private MessageHeader messageHeader = new MessageHeader();
	private String messagebody;

	// 对象转成字节流
	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		messageHeader.objectToBuffer(buf, encode);
		// The body string follows the header and is read back with `getStringField` in the same
		// position.
		CommUtil.putArrTypeField(messagebody, buf, encode);
	}

	// 字节流转成对象
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		messageHeader.bufferToObject(buf, encode);
		messagebody = CommUtil.getStringField(buf, encode);
	}

	public void setMessageHeader(MessageHeader messageHeader) {
		this.messageHeader = messageHeader;
	}

	public void setMessagebody(String messagebody) {
		this.messagebody = messagebody;
	}

	public MessageHeader getMessageHeader() {
		return messageHeader;
	}

	public String getMessagebody() {
		return messagebody;
	}

	@Override
	public String toString() {
		// `toString` is called explicitly, so a null header throws here instead of printing
		// "null".
		return "BaseMessage [messageHeader=" + messageHeader.toString() + ", messagebody=" + messagebody + "]";
	}

}
