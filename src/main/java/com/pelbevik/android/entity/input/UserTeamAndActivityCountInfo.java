/*
 * Plain holder for a user's team, activity, praise, coin, level, charm and treasure counts; it has
 * no decoding method, so its fields are set directly.
 */
package com.pelbevik.android.entity.input;

/**
 * 用户车队与活动统计信息
 */
public class UserTeamAndActivityCountInfo {

	/**
	 * 多人车队数
	 * */
	public Long teams;
	/**
	 * 活动数量
	 * */
	public Long activitys;

	/**
	 * 关注的活动数
	 * */
	public Long watchActivitys;

	/**
	 * 赞美数
	 * 
	 */
	public Long praiseCount;

	/**
	 * 赞美状态（0否1是）
	 */
	public Byte has_praise;

	/**
	 * 用户积分
	 */
	public Integer totalCoin;
	
	/**
	 * 用户等级
	 */
	public Integer level;

	/**
	 * 用户魅力值
	 */
	public Integer charm;

	/**
	 * 藏宝总数
	 */
	public Integer diggingTotal;

	/**
	 * 埋藏宝藏总数
	 */
	public Integer buryTotal;

	/**
	 * 找到疯狂宝藏总数
	 */
	public Integer foundCrazyTreasureTotal;
	
	
	
	/**
	 * Every field is a boxed type that starts as null, so a field that was never set prints as
	 * "null" rather than 0.
	 */
	@Override
	public String toString() {
		return "UserTeamAndActivityCountInfo [teams=" + teams + ", activitys=" + activitys + ", watchActivitys="
				+ watchActivitys + ", praiseCount=" + praiseCount + ", has_praise=" + has_praise + ", totalCoin="
				+ totalCoin + ", level=" + level + ", charm=" + charm + ", diggingTotal=" + diggingTotal + ", buryTotal="
				+ buryTotal + ", foundCrazyTreasureTotal=" + foundCrazyTreasureTotal + "]";
	}

}
