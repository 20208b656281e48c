/*
 * Maps the five ranking types to bytes 1 to 5 and back through getValue and getRankingType.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	排行榜类型
 */
public enum RankingType {
	COIN{
		public byte getValue(){
			return 1;
		}
	},
	HNUT_TREASURE{
		public byte getValue(){
			return 2;
		}
	},
	HERO{
		public byte getValue(){
			return 3;
		}
	},
	ASS{
		public byte getValue(){
			return 4;
		}
	},
	CHARM{
		public byte getValue(){
			return 5;
		}
	};





	public static RankingType getRankingType(byte value){
		// A byte outside 1 to 5, including 0, leaves rslt null and the method returns null.
		RankingType rslt = null;
		switch (value) {
			case 1:
				rslt = COIN;
				break;
	
			case 2:
				rslt = HNUT_TREASURE;
				break;
	
			case 3:
				rslt = HERO;
				break;
	
			case 4:
				rslt = ASS;
				break;	
				
			case 5:
				rslt = CHARM;
				break;

		}
		return rslt;
	}








	public abstract byte getValue();
}
