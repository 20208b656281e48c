/*
 * Plain holder for event ids, one treasure summary and a gift list. It does no decoding, and all
 * three fields start as null.
 */
package com.pelbevik.android.entity.input;

import java.util.List;

public class TreasureSpaceInfo {
	public List<Long> events;
	
	public CrazyTreasureSimpleInfo crazyTreasureSimpleInfo;
	/**物品列表*/
	public List<GiftObjInfo> giftObjInfos;
	@Override
	public String toString() {
		return "TreasureSpaceInfo [events=" + events
				+ ", crazyTreasureSimpleInfo=" + crazyTreasureSimpleInfo
				+ ", giftObjInfos=" + giftObjInfos + "]";
	}
	
	
}
