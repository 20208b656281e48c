/*
 * Maps location-source types to bytes 0 to 3 and back.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	位置类型
 */
public enum PosType {
	GPS{
		public byte getValue(){
			return 0;
		}
	},

	BTS{
		public byte getValue(){
			return 1;
		}
	},


	WIFI{
		public byte getValue(){
			return 2;
		}
	},
	
	NO_SHARE{
		public byte getValue(){
			return 3;
		}
	};
	
	public static PosType getPosType(byte value){
		// A byte outside 0 to 3 falls through and returns GPS, the same result as 0.
		PosType rslt = GPS;
		switch (value) {
			case 0:
				rslt = GPS;
				break;
	
			case 1:
				rslt = BTS;
				break;	
				
			case 2:
				rslt = WIFI;
				break;
			case 3:
				rslt = NO_SHARE;
				break;
		}
		return rslt;
	}
	


	public abstract byte getValue();
}
