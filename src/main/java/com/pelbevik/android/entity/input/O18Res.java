/*
 * Writes through AbstractRes with the encoding held in its own head, so a head must be present
 * before calling.
 */
package com.pelbevik.android.entity.input;

import java.nio.ByteBuffer;

public class O18Res extends AbstractRes {
	public O18Res() {

	}

	public void objectToBuffer(ByteBuffer bytBuff) {
		super.objectToBuffer(bytBuff, this.getHead().getEncode());
		dump();
	}
}
