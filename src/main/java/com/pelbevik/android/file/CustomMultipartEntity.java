/*
 * Extends the commons-httpclient multipart request entity so the whole request body passes through
 * a CountingOutputStream tagged with the upload sequence. That stream supplies progress callbacks
 * and cancellation for this upload.
 */
package com.pelbevik.android.file;

import com.pelbevik.android.listener.OnFileProgressListener;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class CustomMultipartEntity extends MultipartRequestEntity {

	private short sequence;
	private long fileLen;
	private OnFileProgressListener listener;

	/**
	 * Constructor for MultipartRequestEntity.
	 * 
	 * @param parts
	 *            an array of parts to include into the request
	 * @param params
	 *            the params
	 */
	public CustomMultipartEntity(final Part[] parts, final HttpMethodParams params, short sequence, long fileLen,
			OnFileProgressListener listener) {
		super(parts, params);
		this.sequence = sequence;
		this.fileLen = fileLen;
		this.listener = listener;
	}

	@Override
	public void writeRequest(final OutputStream out) throws IOException {
		// A fresh counting stream wraps out on each call. The bytes it counts include the part
		// headers and boundaries the superclass writes, not only the file, and they are measured
		// against fileLen.
		CountingOutputStream countingOut = new CountingOutputStream(out, sequence, fileLen, listener);
		super.writeRequest(countingOut);
	}

}
