/*
 * Checks CommUtil.getLen on a class with a long, a boolean and a Boolean field added to a base
 * length.
 */
package com.pelbevik.android.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommUtilTest {
	static class Flags {
		long id = 5;
		boolean on = true;
		Boolean seen = Boolean.FALSE;
	}

	@Test
	public void booleanFieldsCountOneByteEach() {
		// Base 36 plus 8 for the long plus 1 for each of the boolean and the Boolean gives 46.
		assertEquals(36 + 8 + 1 + 1, CommUtil.getLen(36, new Flags()));
	}
}
