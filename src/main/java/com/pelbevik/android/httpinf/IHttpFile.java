package com.pelbevik.android.httpinf;

import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnResultListener;

/**
 * 文件服务器Http接口
 */
public interface IHttpFile {

	/**
	 * 下载文件
	 */
	public Short downloadFile(long fileId, byte spec, String filePath, OnFileProgressListener listener);

	/**
	 * 取消下载
	 */
	public Short reqCancelDownload(long fileId, OnResultListener listener);

	/**
	 * 上传文件; returns -1 when the upload failed.
	 */
	public Short uploadFile(short sequence, String filePath, int fileType, byte spec, OnFileProgressListener listener);

	/**
	 * 取消上传
	 */
	public Short reqCancelUpload(short sequence, OnResultListener listener);
}
