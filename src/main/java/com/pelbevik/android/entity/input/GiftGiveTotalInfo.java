/*
 * Holds a total count together with its gift item; it has no buffer decoding of its own.
 */
package com.pelbevik.android.entity.input;

public class GiftGiveTotalInfo {

	public Long total_num;
	public GiftObjInfo    giftObjInfo;
	@Override
	public String toString() {
		return "GiftGiveTotalInfo [total_num=" + total_num + ", giftObjInfo="
				+ giftObjInfo + "]";
	}
	
	
}
