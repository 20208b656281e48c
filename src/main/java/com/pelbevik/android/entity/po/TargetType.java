/*
 * Maps the two target kinds, group and activity, to byte codes 0 and 1 and back.
 */
package com.pelbevik.android.entity.po;

public enum TargetType {
	/**
	 * 团队
	 */
	GROUP {
		@Override
		public byte getValue() {
			return 0;
		}
	},
	/**
	 * 活动
	 * */
	ACTIVITY {
		@Override
		public byte getValue() {
			return 1;
		}
	};
	/**
	 * Any byte other than 0 or 1 decodes to null, because this enum has no DEFAULT constant.
	 */
	public static TargetType getTerminalType(byte value) {
		TargetType rslt = null;
		switch (value) {
		case 0:
			rslt = GROUP;
			break;
		case 1:
			rslt = ACTIVITY;
			break;
		}
		return rslt;
	}
	public abstract byte getValue();
}
