/*
 * Holds one message-receiving flag for a team and reads or writes it as a single byte;
 * objectToBuffer is the exact inverse of bufferToObject.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 圈的个人设置
 * 
 * @类 名：TeamPersonalSetting.java
 */
public class TeamPersonalSetting extends Dumpper implements IInput{
	/** 是否接收圈消息  1:接收 0:拒绝 默认是1  */
	private byte isRecieveMsg;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		isRecieveMsg=buf.get();
	}

	/**
	 * Not marked as an override, since the class implements only IInput; it writes the same single
	 * byte that bufferToObject reads.
	 */
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		buf.put(isRecieveMsg);
	}

	public byte getIsRecieveMsg() {
		return isRecieveMsg;
	}
	public void setIsRecieveMsg(byte isRecieveMsg) {
		this.isRecieveMsg = isRecieveMsg;
	}
	@Override
	public String toString() {
		return "TeamPersonalSetting [isRecieveMsg=" + isRecieveMsg + "]";
	}
}
