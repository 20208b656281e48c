/*
 * Maps the two activity types to bytes 0 and 1 and back; getActivityType returns null for any
 * other byte.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	活动种类
 */
public enum ActivityType {
	Life{
		public byte getValue(){
			return 0;
		}
	},
	OUTDOOR{
		public byte getValue(){
			return 1;
		}
	};

	
	public static ActivityType getActivityType(byte value){
		ActivityType rslt = null;
		switch (value) {
			case 0:
				rslt = Life;
				break;
	
			case 1:
				rslt = OUTDOOR;
				break;		
	
		}
		return rslt;
	}
	

	public abstract byte getValue();
}
