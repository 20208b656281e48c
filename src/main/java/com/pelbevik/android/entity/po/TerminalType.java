/*
 * Maps terminal kinds to byte codes 1 to 5 and decodes a byte back to a kind.
 */
package com.pelbevik.android.entity.po;

public enum TerminalType {
	/**
	 * 终端类型：MTK
	 */
	MTK {
		@Override
		public byte getValue() {
			return 1;
		}
	},
	/**
	 * 终端类型：安卓
	 */
	ANDROID {
		@Override
		public byte getValue() {
			return 2;
		}
	},
	/**
	 * 终端类型：苹果手机IPHONE
	 */
	IPHONE {
		@Override
		public byte getValue() {
			return 3;
		}
	},
	/**
	 * 终端类型：服务器
	 */
	SERVER {
		@Override
		public byte getValue() {
			return 4;
		}
	},
	/**
	 * 终端类型：个人拓爬器
	 */
	TRACKER {
		@Override
		public byte getValue() {
			return 5;
		}
	},
	/**
	 * 默认终端类型：安卓
	 */
	DEFAULT {
		@Override
		public byte getValue() {
			return 2;
		}
	};

	public static TerminalType getTerminalType(byte value) {
		TerminalType rslt = DEFAULT;
		switch (value) {
		case 1:
			rslt = MTK;
			break;
		case 2:
			rslt = ANDROID;
			break;
		case 3:
			rslt = IPHONE;
			break;
		case 4:
			rslt = SERVER;
			break;
		case 5:
			rslt = TRACKER;
			break;
		// Unknown bytes map to ANDROID, and every branch assigns a value, so getTerminalType never
		// returns DEFAULT despite its starting value.
		default:
			rslt = ANDROID;
			break;
		}
		return rslt;
	}

	public abstract byte getValue();
}
