/*
 * Decodes a message reply. After the AbstractRes part come an 8-byte time, an encoded string and
 * two more 8-byte times, read in exactly that order, then dump is called.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 收取消息返回应答
 * @Package com.pelbevik.android.entity.input
 */
public class M2Res extends AbstractRes {

	/**
	 * 消息存在服务器时间
	 */
	public long MessageTime;
	/**
	 * banned user 的人员和对应的日级别Banned 数据,每组数据分别以“,”间隔，每组多个人员用“;”间隔
	 */
	public String bannedProgress;
	
	/**
	 * revicer banned time
	 */
	public long revicerBannedTime;
	
	/**
	 * banned time
	 */
	public long bannedTime;
	 
	/**
	 * 构造方法
	 */
	public M2Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		
		// Each getLong consumes 8 bytes, so the string read after it starts 8 bytes later.
		// Reordering these reads would misalign every field that follows.
		MessageTime = bytBuff.getLong();
		
		bannedProgress = CommUtil.getStringField(bytBuff, encode);
		
		revicerBannedTime = bytBuff.getLong();
		
		bannedTime = bytBuff.getLong();
		
		dump();
	}
	
	@Override
	public String toString() {
		return "M2Res [MessageTime=" + MessageTime + ", bannedProgress=" + bannedProgress
				+ ", revicerBannedTime=" + revicerBannedTime + ", bannedTime=" + bannedTime + "]";
	}

}
