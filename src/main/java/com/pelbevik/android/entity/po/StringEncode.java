package com.pelbevik.android.entity.po;

/**
 * 字符串编解码格式
 */
public enum StringEncode {
	UTF8 {
		public String getEncoder() {
			return "UTF-8";
		}
	};

	/**
	 * The charset name passed to String.getBytes and new String.
	 */
	public abstract String getEncoder();
}
