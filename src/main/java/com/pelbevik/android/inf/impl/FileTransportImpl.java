/*
 * Passes file uploads and downloads to a new HttpFileImpl on each call and never uses the shared
 * resource. Creating this class still runs BaseImpl's constructor, which reassigns that resource.
 */
package com.pelbevik.android.inf.impl;

import com.pelbevik.android.httpinf.httpimpl.HttpFileImpl;
import com.pelbevik.android.inf.IFile;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.util.SequenceUtil;

/**
 * 文件传输接口的具体实现
 * 
 */
public class FileTransportImpl extends BaseImpl implements IFile {

	public FileTransportImpl() {
	}

	/**
	 * Uploads through the HTTP file server.
	 */
	@Override
	public short uploadFile(String filePath, int fileType, OnFileProgressListener listener) {
		// Supplies a fresh sequence from SequenceUtil and a zero byte; the returned short comes
		// from HttpFileImpl.
		return new HttpFileImpl().uploadFile(SequenceUtil.getSequence(), filePath, fileType, (byte) 0, listener);
	}

	@Override
	public short downloadFile(long fileId, String filePath, byte spec, OnFileProgressListener listener) {
		// spec is passed before filePath here, the reverse of this method's own parameter order.
		return new HttpFileImpl().downloadFile(fileId, spec, filePath, listener);
	}

}
