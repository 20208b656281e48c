/*
 * Decodes a received task as a message header followed by task info, both read from one buffer in
 * that order. Both parts are allocated at construction, so toString and bufferToObject work at
 * once. Replacing either part with null through a setter makes both methods throw
 * NullPointerException.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.entity.output.TaskInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 接受到的任务
 * 
 * @类 名：TaskMessage.java
 */
public class TaskMessage extends Dumpper{

	private MessageHeader messageHeader = new MessageHeader();
	
	private TaskInfo taskInfo = new TaskInfo();
	
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		messageHeader.bufferToObject(buf, encode);
		taskInfo.bufferToObject(buf, encode);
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
	public String toString() {
		return "TaskMessage ["
				+ "messageHeader=" + messageHeader.toString()
				+ ", taskInfo=" + taskInfo.toString()
				+ "]";
	}
}
