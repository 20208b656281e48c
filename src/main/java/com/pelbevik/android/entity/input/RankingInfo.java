/*
 * Plain holder for one ranking row: a user's simple info, a product total and a rank, without
 * decoding logic.
 */
package com.pelbevik.android.entity.input;

/**
 * 游戏排行信息
 */
public class RankingInfo {
	public SimpleUserInfo simpleUserInfo; // 用户简要信息 排名POJO
	public Long productTotal;// Long 已影响的用户数或金币数
	public Integer ranks;
	@Override
	public String toString() {
		return "RankingInfo [simpleUserInfo=" + simpleUserInfo
				+ ", productTotal=" + productTotal + ", ranks=" + ranks + "]";
	}
}
