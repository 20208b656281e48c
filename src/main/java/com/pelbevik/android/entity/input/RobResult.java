package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/** 抢劫的结果 **/
public class RobResult implements IInput 
{

	/**
	 * Per the comment, only 1 means success; any other value means failure.
	 */
	public byte isSuccess;//成功 是 Byte 1. 成功 其他. 不成功
	//源用户（抢劫用户）
	public int srcChangeCoin;//源用户 是 Integer 金币变动
	public int srcChangeStamina;//源用户 是 Integer 体力变动
	//目标用户（被抢用户）
	public int receiverChangeCoin;//目标用户 是 Integer 金币变动
	public int receiverChangeStamina;//目标用户 是 Integer 体力变动

	/**
	 * The layout is fixed: 1 flag byte plus four 4-byte ints, 17 bytes in all, read in declaration
	 * order.
	 */
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		isSuccess=bytBuff.get();
		srcChangeCoin=bytBuff.getInt();
		srcChangeStamina=bytBuff.getInt();
		// The receiver's changes follow the source's; swapping the reads would mix the two users
		// up.
		receiverChangeCoin=bytBuff.getInt();
		receiverChangeStamina=bytBuff.getInt();
	}

	@Override
	public String toString() {
		return "RobResult [isSuccess=" + isSuccess + ", srcChangeCoin=" + srcChangeCoin + ", srcChangeStamina="
				+ srcChangeStamina + ", receiverChangeCoin=" + receiverChangeCoin + ", receiverChangeStamina="
				+ receiverChangeStamina + "]";
	}
}
