/*
 * Ranking measures with codes 1 to 6 and display labels; toEnum reads a stored code back into a
 * measure.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum RankValueType {
	RICHVALUE(1),
	DIGNUM(2),
	ROBNUM(3),
	ROBBEDNUM(4),
	CHARMNUM(5),
	ARRIVETIME(6);
	
	private int value;
	private RankValueType(int val){
		value=val;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Codes start at 1, so 0 and any code above 6 fall back to RICHVALUE.
	 */
	public static RankValueType toEnum(int val) {
		if(val == RICHVALUE.getValue()) {
			return RICHVALUE;
		} else if(val == DIGNUM.getValue()) {
			return DIGNUM;
		} else if(val == ROBNUM.getValue()) {
			return ROBNUM;
		} else if(val == ROBBEDNUM.getValue()) {
			return ROBBEDNUM;
		} else if(val == CHARMNUM.getValue()) {
			return CHARMNUM;
		} else if(val == ARRIVETIME.getValue()) {
			return ARRIVETIME;
		} 
		return RICHVALUE;
	}
	
	/**
	 * Every constant has its own branch, so each of the six replaces the initial label.
	 */
	@Override
	public String toString() {
		String content = "魅力值";
		if(this == RICHVALUE) {
			content = "财富值";			
		} else if(this == RankValueType.DIGNUM) {
			content = "挖宝次数";
		} else if(this == RankValueType.ROBNUM) {
			content = "抢劫次数";
		} else if(this == RankValueType.ROBBEDNUM) {
			content = "被劫次数";
		} else if(this == RankValueType.CHARMNUM) {
			content = "魅力值";
		} else if(this == RankValueType.ARRIVETIME) {
			content = "到达时间";
		}
		return content;
	}

}
