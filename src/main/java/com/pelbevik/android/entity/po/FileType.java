/*
 * Maps file types to byte codes from -1 to 4 and decodes bytes back with getFileType.
 */
package com.pelbevik.android.entity.po;

/**
 * 类描述：
 *	文件类型
 */
public enum FileType {

	
	COMMON{
		public byte getValue(){
			return -1;
		}
	},
	
	PICTURE{
		public byte getValue(){
			return 0;
		}
	},
	AUDIO{
		public byte getValue(){
			return 1;
		}
	},
	VIDEO{
		public byte getValue(){
			return 2;
		}
	},
	TRACK{
		public byte getValue(){
			return 3;
		}
	},
	MAPSCRAWL{
		public byte getValue(){
			return 4;
		}
	},
	/**
	 * DEFAULT shares code 0 with PICTURE, so encoding DEFAULT and decoding the result gives
	 * PICTURE.
	 */
	DEFAULT{
		public byte getValue(){
			return 0;
		}
	};



	
	public static FileType getFileType(byte value){
		FileType rslt = DEFAULT;
		switch (value) {

			case -1:
				rslt = COMMON;
				break;
			case 0:
				rslt = PICTURE;
				break;
	
			case 1:
				rslt = AUDIO;
				break;
	
			case 2:
				rslt = VIDEO;
				break;
			case 3:
				rslt = TRACK;
				break;

			case 4:
				rslt = MAPSCRAWL;
				break;

			// Any unmatched byte, such as 5, returns PICTURE; getFileType never returns null.
			default:
				rslt = PICTURE;
				break;
		}
		return rslt;
	}
	

	public abstract byte getValue();
}
