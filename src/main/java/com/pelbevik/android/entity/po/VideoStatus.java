/*
 * Maps video service states, from creation through to finish, to int codes 1 to 4, and decodes
 * them from a byte.
 */
package com.pelbevik.android.entity.po;

public enum VideoStatus {
	/**
	 * 创建
	 */
	CREATE {
		@Override
		public int getValue() {
			return 1;
		}
	},
	/**
	 * 服务中
	 */
	DOING {
		@Override
		public int getValue() {
			return 2;
		}
	},													
	/**
	 * 用户取消
	 */
	CANCEL {
		@Override
		public int getValue() {
			return 3;
		}
	},
	/**
	 * 完成
	 */
	FINISH {
		@Override
		public int getValue() {
			return 4;
		}
	};									

	/**
	 * Decoding takes a byte while getValue returns an int, and an unknown byte such as 0 maps to
	 * CREATE, so the result is never null.
	 */
	public static VideoStatus getVideoStatus(byte value) {
		VideoStatus rslt = null;
		switch (value) {
		case 1:
			rslt = CREATE;
			break;
		case 2:
			rslt = DOING;
			break;
		case 3:
			rslt = CANCEL;
			break;
		case 4:
			rslt = FINISH;
			break;
		default:
			rslt = CREATE;
			break;
		}
		return rslt;
	}
	public abstract int getValue();
}
