/*
 * Holds two boxed fields and has no decoding method, so both stay null until assigned directly;
 * toString only formats them.
 */
package com.pelbevik.android.entity.input;

/**
 * @Description： 服务器返回领取抽奖券信息
 * @Package com.pelbevik.android.entity.input
 */
public class LotteryChance {
	/**
	 * 抽奖券领取方式 0：去领取一张，1：分享去领取
	 */
	public Byte shareType;
	/**
	 * 抽奖活动ID
	 */
	public Long lotteryId;
	@Override
	public String toString() {
		return "LotteryChance [shareType=" + shareType + ", lotteryId=" + lotteryId + "]";
	}
	
}
