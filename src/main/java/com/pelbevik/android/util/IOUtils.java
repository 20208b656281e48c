package com.pelbevik.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers for the HTTP transport.
 */
public class IOUtils {

	/**
	 * Reads the stream to its end and decodes the bytes with the given charset.
	 */
	public static String toString(InputStream in, String encoding) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toString(encoding);
	}
}
