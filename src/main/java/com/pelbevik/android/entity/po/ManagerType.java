/*
 * Maps manager levels to bytes 0 to 2 and back.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	管理员等级
 */
public enum ManagerType {
	COMMON{
		public byte getValue(){
			return 0;
		}
	},
	MANAGER{
		public byte getValue(){
			return 1;
		}
	},
	SUPERMANAGER{
		public byte getValue(){
			return 2;
		}
	};

	
	public static ManagerType getManagerType(byte value){
		// Any byte outside 0 to 2 decodes to COMMON, the lowest level, instead of null.
		ManagerType rslt = COMMON;
		switch (value) {
			case 0:
				rslt = COMMON;
				break;
	
			case 1:
				rslt = MANAGER;
				break;
	
			case 2:
				rslt = SUPERMANAGER;
				break;		
	
		}
		return rslt;
	}
	

	public abstract byte getValue();
}
