/*
 * Maps the four command types to bytes 1 to 4 and back through getValue and getCommandType.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	云指令类型
 */
public enum CommandType {

	REQ{
		public byte getValue(){
			return 1;
		}
	},
	RES{
		public byte getValue(){
			return 2;
		}
	},
	REMIND{
		public byte getValue(){
			return 3;
		}
	},
	RES_REMIND{
		public byte getValue(){
			return 4;
		}
	};

	/**
	 * 类描述：
	 *	根据数值获取对应的对象
	 *	@param value
	 *	@return
	 */
	public static CommandType getCommandType(byte value){
		// Starting at null means a byte outside 1 to 4, including 0, decodes to null rather than a
		// constant.
		CommandType rslt = null;
		switch (value) {
			case 1:
				rslt = REQ;
				break;
	
			case 2:
				rslt = RES;
				break;
	
			case 3:
				rslt = REMIND;
				break;		
	
			case 4:
				rslt = RES_REMIND;
				break;
				
		}
		return rslt;
	}
	

	public abstract byte getValue();
}
