/*
 * Plain holder with a toString for a user's coin, level, stamina ratio and nearest-treasure
 * figures. It does no buffer decoding, and every field stays null until assigned.
 */
package com.pelbevik.android.entity.input;

public class TreasureIndexInfo{
	public Integer totalCoin;//用户金币数
	public Integer level;//用户等级
	public Integer staminaRatio;//用户体力/用户体力上限（百分比）
	public Integer t2_treasureUserNum;//T2类疯狂宝藏总参与人数
	public Integer t3_waitTime;//离用户最近的T3类疯狂宝藏还需等待的时间（单位：秒）
	public String t3_treasureName;//离用户最近的T3类疯狂宝藏宝藏名称
	@Override
	public String toString() {
		return "TreasureIndexInfo [totalCoin=" + totalCoin + ", level=" + level
				+ ", staminaRatio=" + staminaRatio + ", t2_treasureUserNum="
				+ t2_treasureUserNum + ", t3_waitTime=" + t3_waitTime
				+ ", t3_treasureName=" + t3_treasureName + "]";
	}
	
	
}
