/*
 * Maps receiver kinds to bytes 0 to 5 and back; getReceiverType never returns null.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	接收者类别
 */
public enum ReceiverType {
	USER{
		public byte getValue(){
			return 0;
		}
	},
	GROUP{
		public byte getValue(){
			return 1;
		}
	},
	SYSTEM{
		public byte getValue(){
			return 2;
		}
	},
	ACTIVITY{
		public byte getValue(){
			return 3;
		}
	},

	SQARE{
		public byte getValue(){
			return 4;
		}
	},

	TREASURE_TEMP_GROUP{
		public byte getValue(){
			return 5;
		}
	},
	
	/**
	 * DEFAULT shares code 0 with USER and no case returns it, so encoding DEFAULT and decoding
	 * gives USER.
	 */
	DEFAULT{
		public byte getValue(){
			return 0;
		}
	};



	public static ReceiverType getReceiverType(byte value){
		// Any byte outside 0 to 5, such as 6, decodes to USER, the same as 0.
		ReceiverType rslt = USER;
		switch (value) {
			case 0:
				rslt = USER;
				break;
	
			case 1:
				rslt = GROUP;
				break;
	
			case 2:
				rslt = SYSTEM;
				break;
	
			case 3:
				rslt = ACTIVITY;
				break;

			case 4:
				rslt = SQARE;
				break;

			case 5:
				rslt = TREASURE_TEMP_GROUP;
				break;
		}
		return rslt;
	}
	

	public abstract byte getValue();
}
