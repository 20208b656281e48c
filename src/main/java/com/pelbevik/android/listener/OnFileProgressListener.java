/*
 * Callback for upload or download progress, reporting the file id, progress and size.
 */
package com.pelbevik.android.listener;

/**
 * 文件上传下载进度监听
 */
public interface OnFileProgressListener {
	public void onProgressChanged(short sequence, int errorCode, String message, long fileId, int progress, long size);
}
