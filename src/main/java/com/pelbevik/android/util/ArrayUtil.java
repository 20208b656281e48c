/*
 * Copies part of a byte array into a new array, either a given length from a position or
 * everything from a position to the end.
 */
package com.pelbevik.android.util;

public class ArrayUtil {
	public static byte[] getSubArray(byte[] source, int pos, int length) {
		if (source == null || pos < 0 || length < 0) {
			throw new IllegalArgumentException("Arguments is wrong.");
		}
		if (pos + length > source.length) {
			throw new IllegalArgumentException("Length is too long.");
		}
		
		byte[] tmp = new byte[length];
		for (int i = 0; i < length; i++) {
			tmp[i] = source[pos];
			pos++;
		}
		return tmp;
	}
	
	public static byte[] getSubArray(byte[] source, int startPos) {
		if (source == null || startPos < 0) {
			throw new IllegalArgumentException("Arguments is wrong.");
		}
		
		// A startPos equal to the length yields an empty array, and a larger one throws
		// NegativeArraySizeException.
		byte[] tmp = new byte[source.length - startPos];
		int j = 0;
		for (int i = startPos; i < source.length; i++) {
			tmp[j] = source[i];
			j++;
		}
		return tmp;
	}
}
