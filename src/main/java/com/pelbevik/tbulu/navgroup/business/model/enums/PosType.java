/*
 * Position sources with codes 0 to 4, read from a stored byte.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum PosType {
	 GPS(0),
	 BASE_STATION(1),
	 WIFI(2),
	 NO_SHARE(3),
	 MAP(4);
	 
	 private int value;
	 private PosType(int val){
			value=val;
		}
		
	public int getValue() {
		return value;
	}
	
	/**
	 * Null gives NO_SHARE, and 0 to 3 are matched directly. Every other byte falls to MAP, so 9
	 * gives MAP just as 4 does.
	 */
	public static PosType toEnum(Byte val) {
		if(val == null) {
			return NO_SHARE;
		} else if(val == GPS.getValue()) {
			return GPS;	
		}  else if(val == BASE_STATION.getValue()) {
			return BASE_STATION;	
		} else if(val == WIFI.getValue()) {
			return WIFI;	
		} else if(val == NO_SHARE.getValue()) {
			return NO_SHARE;	
		} else {
			return MAP;
		}
	}
}
