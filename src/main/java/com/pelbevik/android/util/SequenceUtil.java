package com.pelbevik.android.util;

/**
 * Hands out the request sequence numbers that replies and listeners are matched by.
 */
public class SequenceUtil {
	private static short sequence = 0;

	/**
	 * Cycles through 1..32767, so a sequence is never 0 or the -1 that marks a failed request.
	 */
	public static synchronized short getSequence() {
		if (sequence == Short.MAX_VALUE) {
			sequence = 0;
		}
		return ++sequence;
	}
}
