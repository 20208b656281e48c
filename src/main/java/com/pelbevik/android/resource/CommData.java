/*
 * Message holding a head plus a raw ByteBuffer; it adds no encoding of its own.
 */
package com.pelbevik.android.resource;

import java.nio.ByteBuffer;

public class CommData extends AbstractCommData {
	
	private ByteBuffer buf;

	public ByteBuffer getBuf() {
		return buf;
	}

	public void setBuf(ByteBuffer buf) {
		this.buf = buf;
	}

	
	

	
	
	}
