/*
 * Three activity categories, each with a display label and a category icon. toEnum maps a stored
 * byte by comparing it to each constant's ordinal, so reordering the constants changes which byte
 * means which type.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

import com.pelbevik.tbulu.navgroup.R;

public enum ActiveType {
	Party,
	Outside,
	Treasure;
	
	@Override
	public String toString() {
		String content = "";
		 if(Party == this) {
			content = "生活/聚会";			
		} else if(Outside == this) {
			content = "户外/旅行";
		} else if(Treasure == this) {
			content = "寻宝活动";//seek treasure
		}
		return content;
	}
	
	/**
	 * Only Party has its own icon; Outside and Treasure both get ic_cate_out.
	 */
	public int getDrawable() {
		int draw = R.drawable.ic_cate_out;
		if(Party == this) {
			draw = R.drawable.ic_cate_party;			
		} else if(Outside == this) {
			draw = R.drawable.ic_cate_out;
		} 
		return draw;
	}
	
	/**
	 * Null and any byte other than 0, 1 or 2 give Party.
	 */
	public static ActiveType toEnum(Byte value) {
		ActiveType type = Party;
		if(value == null || value == Party.ordinal()) {
			type = Party;
		}else if(value == Outside.ordinal()) {
			type = Outside;
		}else if(value == Treasure.ordinal()) {
			type = Treasure;
		}
		return type;
	};
}
