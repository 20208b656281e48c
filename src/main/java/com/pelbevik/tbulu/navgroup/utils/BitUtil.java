/*
 * Stores and reads small unsigned fields inside one long.
 */
package com.pelbevik.tbulu.navgroup.utils;

/**
 * 在long中按位存取小的数值
 */
public class BitUtil {

	/** 把val写入data的第bitIdx位起的bitLen位 */
	public static long save(long data, int bitIdx, int bitLen, long val) {
		// save(0, 4, 3, 5) gives 0x50 and read(0x50, 4, 3) gives 5; bits of val beyond bitLen are
		// dropped.
		long mask = ((1L << bitLen) - 1) << bitIdx;
		return (data & ~mask) | ((val << bitIdx) & mask);
	}

	/** 读出data的第bitIdx位起的bitLen位 */
	public static long read(long data, int bitIdx, int bitLen) {
		return (data >>> bitIdx) & ((1L << bitLen) - 1);
	}
}
