/*
 * Reads two 4-byte ints straight from the current buffer position, first the online user count and
 * then the remaining stamina. It reads no header and no strings, so the encoding argument goes
 * unused.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * @Description： 在线用户数 与 剩余体力值
 * @Package com.pelbevik.android.entity.input
 */
public class HuntTreasureStatus extends Dumpper implements IInput {
	/**
	 * 在线用户数
	 */
	public Integer onLineUserNum;
	/**
	 * 剩余体力值
	 */
	public int stamina;
	
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		// With big-endian order, the bytes 00 00 00 05 00 00 00 0A give 5 users and 10 stamina,
		// and the position advances by 8.
		onLineUserNum = bytBuff.getInt();
		stamina = bytBuff.getInt();
	}

	public Integer getOnLineUserNum() {
		return onLineUserNum;
	}

	public void setOnLineUserNum(Integer onLineUserNum) {
		this.onLineUserNum = onLineUserNum;
	}

	public int getStamina() {
		return stamina;
	}

	public void setStamina(int stamina) {
		this.stamina = stamina;
	}

	@Override
	public String toString() {
		return "HuntTreasureStatus [onLineUserNum=" + onLineUserNum + ", stamina=" + stamina + "]";
	}
	
}
