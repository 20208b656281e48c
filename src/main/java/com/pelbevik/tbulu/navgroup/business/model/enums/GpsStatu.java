/*
 * Two-state GPS switch read from a stored byte.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum GpsStatu{
	
	OFF(0),
	ON(1);
	
	private int value;
	private GpsStatu(int val){
		value=val;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Null and 0 give OFF; every other byte, including 2 or -1, gives ON.
	 */
	public static GpsStatu toEnum(Byte val) {
		if(val == null) {
			return OFF;
		} else if(val == OFF.getValue()) {
			return OFF;	
		} 
		return ON;
	}
	
}
