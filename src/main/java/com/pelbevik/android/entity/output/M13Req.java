/*
 * Decodes a message that carries a MessageHeader then a TaskInfo, both read after the AbstractReq
 * part. Both objects are pre-created so they are filled in place, and toString combines their
 * strings.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 接收任务
 */
public class M13Req extends AbstractReq {

	private MessageHeader messageHeader = new MessageHeader();
	
	private TaskInfo taskInfo = new TaskInfo();
	
	public M13Req() {
		super((byte)77,(byte)13);
	}

	public MessageHeader getMessageHeader() {
		return messageHeader;
	}

	public void setMessageHeader(MessageHeader messageHeader) {
		this.messageHeader = messageHeader;
	}

	public TaskInfo getTaskInfo() {
		return taskInfo;
	}

	public void setTaskInfo(TaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		// The header must be read before the task info because both consume from the same buffer
		// position.
		messageHeader.bufferToObject(buf, encode);
		taskInfo.bufferToObject(buf, encode);
		
		dump();
	}

	@Override
	public String toString() {
		return "M13Req [messageHeader=" + messageHeader.toString() + ", taskInfo=" + taskInfo.toString() + "]";
	}
	
}
