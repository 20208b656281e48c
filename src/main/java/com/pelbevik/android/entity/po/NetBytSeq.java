package com.pelbevik.android.entity.po;

import java.nio.ByteOrder;

public enum NetBytSeq {
	BIG_ENDIAN{

		public byte getValue(){
			return 1;
		}


		public ByteOrder getByteOrder(){
			return ByteOrder.BIG_ENDIAN;
		}
	},

	LITTLE_ENDIAN{

		public byte getValue(){
			return 2;
		}
		
		public ByteOrder getByteOrder(){
			return ByteOrder.LITTLE_ENDIAN;
		}
	},
	/**
	 * DEFAULT reports code 2 and little-endian order; decoding 2 yields LITTLE_ENDIAN, so the byte
	 * order is kept after a round trip.
	 */
	DEFAULT{

		public byte getValue(){
			return 2;
		}


		public ByteOrder getByteOrder(){
			return ByteOrder.LITTLE_ENDIAN;
		}
	};




	public static NetBytSeq getNetBytSeq(byte value){
		NetBytSeq rslt = DEFAULT;
		switch (value) {

			case 1:
				rslt = BIG_ENDIAN;
				break;

			case 2:
				rslt = LITTLE_ENDIAN;
				break;
				
			// Unknown bytes, 0 included, choose big-endian.
			default:
				rslt =BIG_ENDIAN;
				break;
		}
		return rslt;
	}

	public abstract ByteOrder getByteOrder();
	public abstract byte getValue();
}
