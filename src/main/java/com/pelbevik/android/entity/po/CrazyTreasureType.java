/*
 * Gives each type a byte code from 1 to 8 and a fixed Chinese display name, and decodes a byte
 * back to its constant with getCrazyTreasureType. getName and getValue are both abstract, so every
 * constant must override both.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	疯狂拍广场的类型
 */
public enum CrazyTreasureType {

	Little_Secret{
		public byte getValue(){
			return 1;
		}
		
		public String getName(){
			return "小秘密";
		}
	},
	Self_Timer{
		public byte getValue(){
			return 2;
		}
		
		public String getName(){
			return "自拍";
		}
	},
	Seeking_Contacts{
		public byte getValue(){
			return 3;
		}
		
		public String getName(){
			return "求交往";
		}
	},
	Spitslot{
		public byte getValue(){
			return 4;
		}
		
		public String getName(){
			return "吐槽";
		}
	},
	
	Beautiful_Scenery{
		public byte getValue(){
			return 5;
		}
		
		public String getName(){
			return "美景";
		}
	},
	MOOD{
		public byte getValue(){
			return 6;
		}
		
		public String getName(){
			return "情绪";
		}
	},
	
	Literature{
		public byte getValue(){
			return 7;
		}
		
		public String getName(){
			return "文艺";
		}
	},
	Life{
		public byte getValue(){
			return 8;
		}
		
		public String getName(){
			return "生活";
		}
	};





	
	/**
	 * Codes 1 to 8 each select one constant; 0, 9 or any other byte leaves rslt at null.
	 */
	public static CrazyTreasureType getCrazyTreasureType(byte value){
		CrazyTreasureType rslt = null;
		switch (value) {
			case 1:
				rslt = Little_Secret;
				break;
	
			case 2:
				rslt = Self_Timer;
				break;	
				
			case 3:
				rslt = Seeking_Contacts;
				break;
			case 4:
				rslt = Spitslot;
				break;
			case 5:
				rslt = Beautiful_Scenery;
				break;
			case 6:
				rslt = MOOD;
				break;
			case 7:
				rslt = Literature;
				break;
			case 8:
				rslt = Life;
				break;	
		}
		return rslt;
	}
	
	/**
	 * Returns the label text; the code, not the label, is what getCrazyTreasureType reads.
	 */
	public abstract String getName();
	public abstract byte getValue();
}
