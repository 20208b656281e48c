/*
 * Maps three action codes (1 to 3) to enum constants. Each constant gets a map drawable, a
 * bracketed span token and a display label. toEnum turns a stored code back into a constant, and
 * the other methods branch on the constant.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

import com.pelbevik.tbulu.navgroup.R;

public enum ActionType {
	
	KISS(1),
	DAODAN(2),
	CHUIZI(3);

	private int value;
	private ActionType(int val){
		value=val;
	}
	
	public int getValue() {
		return value;
	}

	/**
	 * Compares the code against each constant's code in turn; any code other than 1, 2 or 3 falls
	 * back to KISS.
	 */
	public static ActionType toEnum(int val) {
		if(val == KISS.getValue()) {
			return KISS;
		} else if(val == DAODAN.getValue()) {
			return DAODAN;
		} else if(val == CHUIZI.getValue()) {
			return CHUIZI;
		}
		return KISS;
	}
	
	public int getDrawable() {
		int draw = R.drawable.ic_map_love;
		if(this == KISS) {
			draw = R.drawable.ic_map_love;
		} else if(this == DAODAN) {
			draw = R.drawable.ic_map_daodan;
		} else if(this == CHUIZI) {
			draw = R.drawable.ic_map_chui;
		} 
		return draw;
	}
	
	/**
	 * Returns one bracketed token per constant, such as "[dd]" for DAODAN.
	 */
	public String getSpanText() {
		String draw = "";
		if(this == KISS) {
			draw = "[kiss]";
		} else if(this == DAODAN) {
			draw = "[dd]";
		} else if(this == CHUIZI) {
			draw = "[cz]";
		} 
		return draw;
	}
	
	@Override
	public String toString() {
		String type = "不明物";
		if(this == KISS) {
			type = "飞吻";
		} else if(this == DAODAN) {
			type = "导弹";
		} else if(this == CHUIZI) {
			type = "锤子";
		} 
		return type;
	}
	
}
