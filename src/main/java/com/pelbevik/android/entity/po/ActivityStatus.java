/*
 * Maps activity statuses to byte codes and back; codes go up by ten and do not follow declaration
 * order, so CONDUCT is 10 and NO_BEGIN is 20.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	活动状态
 */
public enum ActivityStatus {

	NO_BEGIN{
		public byte getValue(){
			return 20;
		}
	},
	CONDUCT{
		public byte getValue(){
			return 10;
		}
	},
	ENDING{
		public byte getValue(){
			return 30;
		}
	},
	CANCEL{
		public byte getValue(){
			return 40;
		}
	};

	/**
	 * Any byte other than 10, 20, 30 or 40 returns null.
	 */
	public static ActivityStatus getActivityStatus(byte value){
		ActivityStatus rslt = null;
		switch (value) {
			case 10:
				rslt = CONDUCT;
				break;
			case 20:
				rslt = NO_BEGIN;
				break;
	
			case 30:
				rslt = ENDING;
				break;
	
			case 40:
				rslt = CANCEL;
				break;		
	
		}
		return rslt;
	}
	

	public abstract byte getValue();
}
