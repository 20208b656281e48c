/*
 * Maps the four treasure kinds to byte codes 1 to 4 and back.
 */
package com.pelbevik.android.entity.po;

public enum TreasureType {
	T_RANDOM {
		@Override
		public byte getValue() {
			return 1;
		}
	},
	T_FIVE_PERSON {
		@Override
		public byte getValue() {
			return 2;
		}
	},
	T_TIMER {
		@Override
		public byte getValue() {
			return 3;
		}
	},
	T_FESTIVAL {
		@Override
		public byte getValue() {
			return 4;
		}
	};
	public static TreasureType getTreasureType(byte value) {
		// There is no fallback constant here, so bytes outside 1 to 4 decode to null and callers
		// must check for it.
		TreasureType rslt = null;
		switch (value) {
		case 1:
			rslt = T_RANDOM;
			break;
		case 2:
			rslt = T_FIVE_PERSON;
			break;
		case 3:
			rslt = T_TIMER;
			break;
		case 4:
			rslt = T_FESTIVAL;
			break;
		}
		return rslt;
	}
	public abstract byte getValue();
}
