/*
 * Group categories stored as byte codes 0 to 5, each with a label. toEnum reads a stored byte, and
 * getGroupCategorys builds the label list with or without the ALL entry.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum GroupCategory {
	ALL(0),
	HW_NX(1),
	XQAH(2),
	TC_JY(3),
	HY_PP(4),
	OTHER(5);

	private byte value;
	private GroupCategory(int val){
		value=(byte)val;
	}
	
	public byte getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		String content = "其它";
		if(this == GroupCategory.HW_NX) {
			content = "户外•旅行";			
		} else if(this == GroupCategory.XQAH) {
			content = "兴趣爱好";
		} else if(this == GroupCategory.TC_JY) {
			content = "同城•交友";
		}  else if(this == GroupCategory.HY_PP) {
			content = "行业•品牌";
		} else if(this == GroupCategory.OTHER) {
			content = "其它";
		} else if(this == GroupCategory.ALL) {
			content = "所有分类";
		}
		return content;
	}
	
	/**
	 * Byte.equals boxes the byte code and compares values; null and unmatched bytes give OTHER.
	 */
	public static GroupCategory toEnum(Byte state) {
		GroupCategory step = OTHER;
		if(state == null ) {
			step = OTHER;
		} else if(state.equals(HW_NX.getValue())) {
			step = HW_NX;
		} else if(state.equals(XQAH.getValue())) {
			step = XQAH;
		} else if(state.equals(TC_JY.getValue())) {
			step = TC_JY;
		} else if(state.equals(HY_PP.getValue())) {
			step = HY_PP;
		} else if(state.equals(OTHER.getValue())) {
			step = OTHER;
		} else if(state.equals(ALL.getValue())) {
			step = ALL;
		}
		
		return step;
	}
	
	/**
	 * Relies on ALL being declared first. With isAll false the array holds 5 labels, and entry i
	 * comes from values()[i + 1], so index 0 is HW_NX and index 4 is OTHER.
	 */
	public static String[] getGroupCategorys(boolean isAll) {
		GroupCategory[] items = values();
		int size = isAll ? items.length : items.length - 1;
		String[] result = new String[size];
		for (int i = 0; i < result.length; i++) {
			result[i] = items[isAll ? i : i + 1].toString();
		}
		return result;
	}

}
