/*
 * Maps product types to byte codes and back; codes are not in declaration order.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	产品种类
 */
public enum ProductType {
	CICLE{
		public byte getValue(){
			return 1;
		}
	},
	TOOL{
		public byte getValue(){
			return 0;
		}
	},
	COOL_TRAVEL{
		public byte getValue(){
			return 2;
		}
	},
	WEB{
		public byte getValue(){
			return 4;
		}
	},
	/**
	 * DEFAULT reports 1, so it decodes to CICLE, not DEFAULT.
	 */
	DEFAULT{
		public byte getValue(){
			return 1;
		}
	};



	public static ProductType getProductType(byte value){
		// Only unmatched bytes, such as 3, return DEFAULT.
		ProductType rslt = DEFAULT;
		switch (value) {
			case 0:
				rslt = TOOL;
				break;

			case 1:
				rslt = CICLE;
				break;

			case 2:
				rslt = COOL_TRAVEL;
				break;

			case 4:
				rslt = WEB;
				break;
		}
		return rslt;
	}


	public abstract byte getValue();
}
