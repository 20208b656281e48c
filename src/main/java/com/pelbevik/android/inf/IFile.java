package com.pelbevik.android.inf;

import com.pelbevik.android.listener.OnFileProgressListener;

/**
 * 文件传输接口
 */
public interface IFile {

	/**
	 * 上传文件; returns the request's sequence, or -1 when the upload failed.
	 */
	public short uploadFile(String filePath, int fileType, OnFileProgressListener listener);

	/**
	 * 下载文件
	 */
	public short downloadFile(long fileId, String filePath, byte spec, OnFileProgressListener listener);
}
