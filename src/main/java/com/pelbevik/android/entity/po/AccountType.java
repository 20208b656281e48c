/*
 * Maps account types to one-byte codes and back: getValue gives a constant's code and
 * getAccountType switches on a byte to find the constant.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	账户类型
 */
public enum AccountType {

	COMMON{
		public byte getValue(){
			return 0;
		}
	},
	TEMP{
		public byte getValue(){
			return 1;
		}
	},
	SINA_BLOG{
		public byte getValue(){
			return 2;
		}
	},
	QQ_BLOG{
		public byte getValue(){
			return 3;
		}
	},
	PHONE{
		public byte getValue(){
			return 4;
		}
	},
	QQ{
		public byte getValue(){
			return 6;
		}
	},
	EMAIL{
		public byte getValue(){
			return 7;
		}
	},
	WECHAT{
		public byte getValue(){
			return 8;
		}
	};


	/**
	 * 类描述：
	 *	根据数值获取对应的对象
	 *	@param value
	 *	@return
	 */
	public static AccountType getAccountType(byte value){
		// Unmatched bytes, such as 5, fall through and return COMMON, as 0 does.
		AccountType rslt = COMMON;
		switch (value) {
			case 0:
				rslt = COMMON;
				break;
	
			case 1:
				rslt = TEMP;
				break;
	
			case 2:
				rslt = SINA_BLOG;
				break;
	
			case 3:
				rslt = QQ_BLOG;
				break;
				
			case 4:
				rslt = PHONE;
				break;		
			case 6:
				rslt = QQ;
				break;
				
			case 7:
				rslt = EMAIL;
				break;
			case 8:
				rslt = WECHAT;
				break;				
		}
		return rslt;
	}
	
	
	/**
	 * The codes set here must match the cases in getAccountType.
	 */
	public abstract byte getValue();
}
