/*
 * Holds a bomb outcome decoded from a byte buffer as a flag byte, a coin change and a force-quit
 * byte.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 人生炸弹的处理结果
 */
public class BombResult implements IInput {

	public byte isSuccess;// 炸弹是否爆炸五个字段都是0 false true
	public int changeCoin;// 改变的银币数
	public byte isForceQuit;// 是否强制退出0 false true

	/**
	 * Reads exactly six bytes (1 + 4 + 1) in this fixed order, so any reordering shifts every
	 * later field and everything read after this object.
	 */
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		isSuccess = bytBuff.get();
		changeCoin = bytBuff.getInt();
		isForceQuit = bytBuff.get();
	}

	@Override
	public String toString() {
		return "BombResult [isSuccess=" + isSuccess + ", changeCoin=" + changeCoin + ", isForceQuit=" + isForceQuit + "]";
	}

}
