package com.pelbevik.android.util;

import java.io.OutputStream;

/**
 * An output stream that counts the bytes written through it (getByteCount).
 */
public class CountingOutputStream extends org.apache.commons.io.output.CountingOutputStream {

	public CountingOutputStream(OutputStream out) {
		super(out);
	}
}
