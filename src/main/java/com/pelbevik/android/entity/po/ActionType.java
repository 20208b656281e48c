/*
 * Maps the two action types to byte codes 1 and 2 and back; getActionType returns null for any
 * other byte.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	应用操作消息
 *	消息分类
 */
public enum ActionType {
	PRAISE{
		public byte getValue(){
			return 1;
		}
	},
	HOME_PAGE{
		public byte getValue(){
			return 2;
		}
	};


	
	public static ActionType getActionType(byte value){
		ActionType rslt = null;
		switch (value) {
			case 1:
				rslt = PRAISE;
				break;
	
			case 2:
				rslt = HOME_PAGE;
				break;
				
		}
		return rslt;
	}
	

	public abstract byte getValue();
}
