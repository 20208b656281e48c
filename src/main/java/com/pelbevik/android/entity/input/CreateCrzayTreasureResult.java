/*
 * Bundles the created treasure's full details with the coin balance after creation and the amount
 * traded for it; all fields start null.
 */
package com.pelbevik.android.entity.input;

/**
 * 创建疯狂财宝的返回对象
 */
public class CreateCrzayTreasureResult {

	public CrazyTreasureInfo crazyTreasureInfo;// 疯狂财宝详细信息
	public Integer curCoin;// 当前数量
	public Integer tradeCoin;// 交易数量

	@Override
	public String toString() {
		return "CreateCrzayTreasureResult [crazyTreasureInfo=" + crazyTreasureInfo + ", curCoin=" + curCoin + ", tradeCoin=" + tradeCoin + "]";
	}

}
