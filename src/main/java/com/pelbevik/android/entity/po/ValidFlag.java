/*
 * Encodes the data-valid flag as byte 1 or 0 and decodes it.
 */
package com.pelbevik.android.entity.po;

public enum ValidFlag {
	/**
	 * 有效标志：数据有效
	 */
	VALID {
		@Override
		public byte getValue() {
			return 1;
		}
	},									// 数据有效
	/**
	 * 有效标志：数据无效
	 */
	INVALID {
		@Override
		public byte getValue() {
			return 0;
		}
	},									// 数据无效

	/**
	 * 默认有效标志
	 */
	DEFAULT {
		@Override
		public byte getValue() {
			return 1;
		}
	};

	public static ValidFlag getValidFlag(byte value) {
		// Bytes other than 0 and 1 decode to DEFAULT, whose value 1 reads as valid.
		ValidFlag rslt = DEFAULT;
		switch (value) {
		case 0:
			rslt = INVALID;
			break;
		case 1:
			rslt = VALID;
			break;
		}
		return rslt;
	}
	public abstract byte getValue();
}
