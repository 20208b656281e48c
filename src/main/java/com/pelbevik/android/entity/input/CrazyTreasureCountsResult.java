/*
 * Plain holder for a count and one longitude and latitude pair; it has no decoding logic and all
 * fields start null.
 */
package com.pelbevik.android.entity.input;

/**
 * 通过返回的点，获取当前视野窗内的K4数量
 */
public class CrazyTreasureCountsResult {

	public Integer count;// 是 个数
	public Float lon;// 是 返回的实际点(当数量是多个时，经纬度是0, 0)
	public Float lat;// 是

	@Override
	public String toString() {
		return "CrazyTreasureCountsResult [count=" + count + ", lon=" + lon + ", lat=" + lat + "]";
	}

}
