/*
 * Maps the seven prop types to bytes 1 to 7 and back; getValue encodes and getPropsType decodes.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	道具类型
 */
public enum PropsType {

	
	POTION{
		public byte getValue(){
			return 1;
		}
	},
	ROB{
		public byte getValue(){
			return 2;
		}
	},
	
	RE_ROB{
		public byte getValue(){
			return 3;
		}
	},
	
	BOMB{
		public byte getValue(){
			return 4;
		}
	},
	
	ZOMBIE{
		public byte getValue(){
			return 5;
		}
	},
	
	IMMUNITY{
		public byte getValue(){
			return 6;
		}
	},
	
	PERSPECTIVE{
		public byte getValue(){
			return 7;
		}
	};

	public static PropsType getPropsType(byte value){
		// Stays null when no case matches, so 0, 8 or a negative byte returns null.
		PropsType rslt = null;
		switch (value) {
			case 1:
				rslt = POTION;
				break;
	
			case 2:
				rslt = ROB;
				break;
	
			case 3:
				rslt = RE_ROB;
				break;		
	
			case 4:
				rslt = BOMB;
				break;
				
			case 5:
				rslt = ZOMBIE;
				break;			
			case 6:
				rslt = IMMUNITY;
				break;
				
			case 7:
				rslt = PERSPECTIVE;
				break;

		}
		return rslt;
	}
	

	/**
	 * Every code here must have a case in getPropsType, or that prop decodes to null.
	 */
	public abstract byte getValue();
}
