/*
 * Holds two fields and has no decoding method; toString prints null for either field left
 * unassigned.
 */
package com.pelbevik.android.entity.input;

/**
 * @Description： 开奖
 * @Package com.pelbevik.android.entity.input
 */
public class LotteryDraw {
	/**
	 * 中奖码，不为空表示中奖了
	 */
	public Integer winningNumber;
	/**
	 * 错误提示信息（存在表示后台判定中奖码错误）
	 */
	public String info;
	@Override
	public String toString() {
		return "LotteryDraw [winningNumber=" + winningNumber + ", info=" + info + "]";
	}
	
}
