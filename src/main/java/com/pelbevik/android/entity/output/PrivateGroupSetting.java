/*
 * Outbound settings for a joined group: two one-byte flags, receive-notifications then
 * show-my-position, written in that fixed order.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 	已加入其他小组设置
 *
 */
public class PrivateGroupSetting extends Dumpper implements IOutput {
	
	private byte 			isRecieveMsg; //是否接收通知
	private byte 			isShowMyPos; //是否对小组显示我的位置
	
	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		// Writes exactly two bytes, so buf needs two remaining or put throws
		// BufferOverflowException.
		buf.put(isRecieveMsg);
		buf.put(isShowMyPos);
		
	}

	public void setIsRecieveMsg(byte isRecieveMsg) {
		this.isRecieveMsg = isRecieveMsg;
	}

	public void setIsShowMyPos(byte isShowMyPos) {
		this.isShowMyPos = isShowMyPos;
	}

	public byte getIsRecieveMsg() {
		return isRecieveMsg;
	}

	public byte getIsShowMyPos() {
		return isShowMyPos;
	}
}
