/*
 * Maps the eight notice types to consecutive bytes 0 to 7 and back; getValue encodes and
 * getNoticeType decodes.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	公告类型
 */
public enum NoticeType {

	SYSTEM{
		public byte getValue(){
			return 0;
		}
	},
	TASK{
		public byte getValue(){
			return 1;
		}
	},
	QUIT_GROUP{
		public byte getValue(){
			return 2;
		}
	},
	ACTIVITY_AUDIT{
		public byte getValue(){
			return 3;
		}
	},
	CANCEL_ACTIVITY{
		public byte getValue(){
			return 4;
		}
	},
	RE_SUGGEST{
		public byte getValue(){
			return 5;
		}
	},
	TREASURE_APPEAR{
		public byte getValue(){
			return 6;
		}
	},
	STAMINA_UPDATE{
		public byte getValue(){
			return 7;
		}
	};





	/**
	 * Any byte outside 0 to 7, such as 8 or -1, returns null.
	 */
	public static NoticeType getNoticeType(byte value){
		NoticeType rslt = null;
		switch (value) {
			case 0:
				rslt = SYSTEM;
				break;
	
			case 1:
				rslt = TASK;
				break;
	
			case 2:
				rslt = QUIT_GROUP;
				break;
	
			case 3:
				rslt = ACTIVITY_AUDIT;
				break;	
				
			case 4:
				rslt = CANCEL_ACTIVITY;
				break;
				
			case 5:
				rslt = RE_SUGGEST;
				break;
			case 6:
				rslt = TREASURE_APPEAR;
				break;
			case 7:
				rslt = STAMINA_UPDATE;
				break;

		}
		return rslt;
	}


	/**
	 * Each constant returns a distinct code, and every code has a matching case in getNoticeType,
	 * so encoding then decoding returns the same constant.
	 */
	public abstract byte getValue();
}
