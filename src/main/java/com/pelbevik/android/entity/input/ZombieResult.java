/*
 * Decodes the outcome of a zombie round: bufferToObject reads a one-byte success flag and a
 * four-byte duration, and toString prints them.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 消灭喪尸结果
 * 
 * 
 */
public class ZombieResult implements IInput {
	/**
	 * 消灭喪尸成功否
	 */
	public byte isSuccess;
	/**
	 * 持续时间
	 */
	public int durationTime;

	public ZombieResult() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelbevik.android.entity.input.IInput#bufferToObject(java.nio.ByteBuffer,
	 * com.pelbevik.android.entity.po.StringEncode)
	 */
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		// The flag byte must be read before the int, 5 bytes in all from the current position; the
		// flag is kept as a raw byte, so any value is stored as sent.
		isSuccess = bytBuff.get();
		durationTime = bytBuff.getInt();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ZombieResult [isSuccess=" + (int) isSuccess + ", durationTime=" + durationTime + "]";
	}

}
