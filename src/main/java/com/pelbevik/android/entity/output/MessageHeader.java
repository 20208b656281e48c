/*
 * Holds a message header and converts it both ways. bufferToObject and objectToBuffer walk the
 * same five fields in the same order: recipient id, recipient type byte, sender id, message type
 * byte and send time. Because of this, a header written by one can be read back by the other.
 * M13Req and M9Req embed it as their nested header.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class MessageHeader extends Dumpper implements IOutput,IInput{

	/**接收者ID**/
	private long to;
	
	/**接收者类型**/
	private byte receiverType;

	/**发送者ID**/
	private long from;
	
	/**消息类型**/
	private byte messageType;
	
	/**消息发送时间**/
	private long MessageTime;

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		// Reads 8 + 1 + 8 + 1 + 8 = 26 bytes; the two type bytes are signed, so values above 127
		// come back negative.
		to = buf.getLong();
		receiverType = buf.get();
		from = buf.getLong();
		messageType = buf.get();
		MessageTime = buf.getLong();
	}

	@Override
	public void objectToBuffer(ByteBuffer buf,StringEncode encode) {
		buf.putLong(to);
		buf.put(receiverType);
		buf.putLong(from);
		buf.put(messageType);
		buf.putLong(MessageTime);
	}

	public void setTo(long to) {
		this.to = to;
	}

	public void setReceiverType(byte receiverType) {
		this.receiverType = receiverType;
	}

	public void setFrom(long from) {
		this.from = from;
	}

	public void setMessageType(byte messageType) {
		this.messageType = messageType;
	}

	public void setMessageTime(long messageTime) {
		MessageTime = messageTime;
	}

	public long getTo() {
		return to;
	}

	public byte getReceiverType() {
		return receiverType;
	}

	public long getFrom() {
		return from;
	}

	public byte getMessageType() {
		return messageType;
	}

	public long getMessageTime() {
		return MessageTime;
	}

	@Override
	public String toString() {
		return "MessageHeader [to=" + to + ", receiverType=" + receiverType
				+ ", from=" + from + ", messageType=" + messageType
				+ ", MessageTime=" + MessageTime + "]";
	}

}
