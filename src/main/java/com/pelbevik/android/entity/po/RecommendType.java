/*
 * Maps recommendation triggers to byte codes 11 and 31 to 33 and back.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	推荐类型
 */
public enum RecommendType {
	USER_NEW{
		public byte getValue(){
			return 11;
		}
	},
	USER_UPDATE_INTEREST{
		public byte getValue(){
			return 31;
		}
	},
	USER_UPDATE_POSITION{
		public byte getValue(){
			return 32;
		}
	},
	USER_RELOGIN{
		public byte getValue(){
			return 33;
		}
	};
	
	
	
	
	public static RecommendType getRecommendType(byte value){
		// Only these four codes match; any other byte, such as 0 or 12, returns null.
		RecommendType rslt = null;
		switch (value) {
			case 11:
				rslt = USER_NEW;
				break;
	
			case 31:
				rslt = USER_UPDATE_INTEREST;
				break;
				
			case 32:
				rslt = USER_UPDATE_POSITION;
				break;
	
			case 33:
				rslt = USER_RELOGIN;
				break;		
	
		}
		return rslt;
	}
	

	public abstract byte getValue();
}
