/*
 * Maps start, assembled and destination address types to bytes 0, 1 and 2 and back; getAddressType
 * returns null for any other byte.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	地址类型
 */
public enum AddressType {
	START{
		public byte getValue(){
			return 0;
		}
	},
	ASSEMBLED{
		public byte getValue(){
			return 1;
		}
	},
	DESTINATION{
		public byte getValue(){
			return 2;
		}
	};

	

	
	public static AddressType getAddressType(byte value){
		AddressType rslt = null;
		switch (value) {
			case 0:
				rslt = START;
				break;
	
			case 1:
				rslt = ASSEMBLED;
				break;

			case 2:
				rslt = DESTINATION;
				break;		

		}
		return rslt;
	}
	

	public abstract byte getValue();
}
