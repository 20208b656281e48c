/*
 * Plain holder for two lists, a user's simple treasure entries and full treasure infos, with no
 * decoding of its own.
 */
package com.pelbevik.android.entity.input;

import java.util.List;

public class QueryTargetUserCrazyTreasuresResult {
	public List<CrazyTreasureSimpleInfo> crazyTreasureSimpleInfos; //用户游戏简要信息
	public List<CrazyTreasureInfo> crazyTreasureInfos;//宝箱列表 自定义游戏信息

	@Override
	public String toString() {
		return "queryTargetUserCrazyTreasuresResult [crazyTreasureSimpleInfos="
				+ crazyTreasureSimpleInfos + ", crazyTreasureInfos="
				+ crazyTreasureInfos + "]";
	}
}
