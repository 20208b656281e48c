/*
 * Wraps an upload stream to report percentage progress for each upload sequence and to stop
 * writing once that upload is cancelled. Two static maps shared by all instances hold each
 * sequence's last reported percentage and its cancel flag. addCancel must register a sequence
 * before cancel can flag it, and rmvCanel clears the entry.
 */
package com.pelbevik.android.file;

import com.pelbevik.android.listener.OnFileProgressListener;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CountingOutputStream extends com.pelbevik.android.util.CountingOutputStream {
	public static ConcurrentHashMap<Short, Integer> upProcessBuf = new ConcurrentHashMap<Short, Integer>();
	public static ConcurrentMap<Short, Boolean> isCancelUpload = new ConcurrentHashMap<Short, Boolean>();

	private short sequence;
	private long fileLen;
	private OnFileProgressListener listener;

	/**
	 * Constructor
	 * 
	 * @param out  the wrapped output stream
	 */
	public CountingOutputStream(OutputStream out, short sequence, long fileLen, OnFileProgressListener listener) {
		super(out);
		this.sequence = sequence;
		this.fileLen = fileLen;
		this.listener = listener;
	}

	/**
	 * Only flips a key that is already registered, so cancelling a sequence never passed to
	 * addCancel has no effect.
	 */
	public static void cancel(short key) {
		if (isCancelUpload.containsKey(Short.valueOf(key))) {
			isCancelUpload.put(Short.valueOf(key), Boolean.valueOf(true));
		}
	}

	public static boolean isCancel(short key) {
		if (isCancelUpload.containsKey(Short.valueOf(key)))
			return isCancelUpload.get(Short.valueOf(key)).booleanValue();
		return false;
	}

	public static void addCancel(short key) {
		isCancelUpload.put(Short.valueOf(key), Boolean.valueOf(false));
	}

	public static void rmvCanel(short key) {
		isCancelUpload.remove(Short.valueOf(key));
	}

	/**
	 * @see com.pelbevik.android.util.CountingOutputStream#write(byte[], int,
	 *      int)
	 */
	@Override
	public synchronized void write(final byte[] b, final int offset, final int length) throws IOException {
		// A cancelled upload drops the bytes and closes the wrapped stream instead, ignoring any
		// close error.
		if (!isCancel(sequence)) {
			super.write(b, offset, length);
			int beforeProcess = 0;
			if (upProcessBuf.get(sequence) != null) {
				beforeProcess = upProcessBuf.get(sequence);
			}

			// The percentage of fileLen written so far; for example, 512 of 2048 bytes gives 25. A
			// zero fileLen with bytes written gives infinity, which the cast turns into
			// Integer.MAX_VALUE.
			int processPara = (int) ((double) getByteCount() / fileLen * 100);
			if (beforeProcess != processPara) {
				upProcessBuf.put(sequence, processPara);
				// The listener hears only changes below 100, so reaching 100 percent is not
				// reported here.
				if (processPara < 100) {
					listener.onProgressChanged(sequence, 0, "", 0, processPara, System.currentTimeMillis());
				}
			}
		} else
			try {
				super.close();
			} catch (Exception e) {
				// upload was cancelled; a failing close is ignored
			}
	}

	/**
	 * @see com.pelbevik.android.util.CountingOutputStream#write(int)
	 */
	@Override
	public synchronized void write(final int c) throws IOException {
		// Single-byte writes skip the cancel check and progress reporting.
		super.write(c);
	}

	@Override
	public synchronized void close() throws IOException {
		super.close();
	}

	@Override
	public synchronized void flush() throws IOException {
		super.flush();
	}

}
