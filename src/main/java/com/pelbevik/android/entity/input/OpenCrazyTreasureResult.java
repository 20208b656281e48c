/*
 * Plain holder, with no decoding of its own, pairing a chest-opening result with activity ids that
 * have news.
 */
package com.pelbevik.android.entity.input;

import java.util.List;

public class OpenCrazyTreasureResult {

	public CrazyTreasureInfo crazyTreasureInfo;//	开宝箱得到的自定义游戏信息
	public List<Integer> hasActions; //	游戏中有新动态的自定义活动Id 集合

	@Override
	public String toString() {
		return "OpenCrazyTreasureResult [crazyTreasureInfo=" + crazyTreasureInfo + ", hasActions=" + hasActions + "]";
	}
}
