/*
 * Extends the SDK's field-dumping base with static null-safe conversions between boxed values,
 * bytes, booleans and strings. Each conversion maps null, or input that can't be parsed, to 0,
 * false or an empty string instead of throwing.
 */
package com.pelbevik.tbulu.navgroup.business.model;

/**
 * 业务模型的基类: 字段输出(见SDK的Dumpper)和空值安全的类型转换
 */
public class Dumpper extends com.pelbevik.android.util.Dumpper {

	/** 为空时返回null,其它返回toString */
	public static String o2s(Object obj) {
		return obj == null ? null : obj.toString();
	}

	/** 为空时返回"" */
	public static String s2s(String s) {
		return s == null ? "" : s;
	}

	/** 为1时返回true */
	public static boolean y2b(Byte val) {
		// True only for 1. Null, 0 and 2 all give false.
		return val != null && val == 1;
	}

	public static byte y2y(Byte val) {
		return val == null ? 0 : val;
	}

	/** 为空或false时返回0,其它返回1 */
	public static byte b2y(Boolean b) {
		return (byte) (b == null || !b ? 0 : 1);
	}

	public static boolean b2b(Boolean b) {
		return b != null && b;
	}

	public static int i2i(Integer i) {
		return i == null ? 0 : i;
	}

	public static long l2l(Long l) {
		return l == null ? 0 : l;
	}

	public static float f2f(Float f) {
		return f == null ? 0 : f;
	}

	/** 解析byte,不能解析时为0 */
	public static byte s2y(String s) {
		try {
			// A null string, text such as "abc" or a number out of byte range such as "300" all
			// end up as 0.
			return Byte.parseByte(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** "1"为true,其它为false */
	public static boolean s2b(String s) {
		// " 1 " counts as true after trimming, but "true" or "01" give false.
		return "1".equals(s == null ? null : s.trim());
	}

	/** true为"1",false为"0" */
	public static String b2s(boolean b) {
		return b ? "1" : "0";
	}
}
