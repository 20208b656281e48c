/*
 * Maps message types to sparse byte codes and back; 2, 3 and 11 to 14 belong to no constant.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	消息类型
 */
public enum MessageType {
	TEXT{
		public byte getValue(){
			return 0;
		}
	},
	POSITION{
		public byte getValue(){
			return 1;
		}
	},

	FILE{
		public byte getValue(){
			return 4;
		}
	},
	
	VIDEOCOMMIT{
		public byte getValue(){
			return 5;
		}
	},
	PIC_TEXT{
		public byte getValue(){
			return 6;
		}
	},
	TASK{
		public byte getValue(){
			return 7;
		}
	},
	ACTION{
		public byte getValue(){
			return 8;
		}
	},
	TIPS{
		public byte getValue(){
			return 9;
		}
	},
	CREATE_ACTIVITY{
		public byte getValue(){
			return 10;
		}
	},
	SQUARE_TREASURE{
		public byte getValue(){
			return 15;
		}
	},
	
	/**
	 * DEFAULT reports 0 like TEXT, and no case returns DEFAULT, so encoding it and decoding gives
	 * TEXT.
	 */
	DEFAULT{
		public byte getValue(){
			return 0;
		}
	};



	
	public static MessageType getMessageType(byte value){
		// Any byte without a case returns TEXT.
		MessageType rslt = TEXT;
		// Codes are sparse: 15 gives SQUARE_TREASURE, while 3 or 12 match no case and give TEXT,
		// so a decoded TEXT does not prove the sender sent 0.
		switch (value) {
			case 0:
				rslt = TEXT;
				break;
	
			case 1:
				rslt = POSITION;
				break;

			case 4:
				rslt = FILE;
				break;	
			case 5:
				rslt = VIDEOCOMMIT;
				break;
			case 6:
				rslt = PIC_TEXT;
				break;		
				
			case 7:
				rslt = TASK;
				break;
			case 8:
				rslt = ACTION;
				break;
			case 9:
				rslt = TIPS;
				break;
			case 10:
				rslt = CREATE_ACTIVITY;
				break;		
				
			case 15:
				rslt = SQUARE_TREASURE;
				break;
		}
		return rslt;
	}
	

	public abstract byte getValue();
}
