package com.pelbevik.tbulu.navgroup.utils;

/**
 * 在int中按位存取小的数值
 */
public class BitUtil {

	/** 把val写入data的第bitIdx位起的bitLen位 */
	public static int save(int data, int bitIdx, int bitLen, int val) {
		int mask = ((1 << bitLen) - 1) << bitIdx;
		return (data & ~mask) | ((val << bitIdx) & mask);
	}

	/** 读出data的第bitIdx位起的bitLen位 */
	public static int read(int data, int bitIdx, int bitLen) {
		return (data >>> bitIdx) & ((1 << bitLen) - 1);
	}
}
