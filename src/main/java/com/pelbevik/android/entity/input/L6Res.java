/*
 * Adds a one-argument objectToBuffer that writes with the encoding from its own head, so getHead()
 * must not return null.
 */
package com.pelbevik.android.entity.input;

import java.nio.ByteBuffer;

public class L6Res extends AbstractRes {
	public L6Res() {

	}

	public void objectToBuffer(ByteBuffer bytBuff) {
		super.objectToBuffer(bytBuff, this.getHead().getEncode());
		dump();
	}
}
