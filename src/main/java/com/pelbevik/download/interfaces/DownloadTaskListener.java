package com.pelbevik.download.interfaces;

import com.pelbevik.download.downloadtask.DownloadTask;

/**
 * 下载任务回调, called on the main thread.
 */
public interface DownloadTaskListener {
	/** 下载开始前 */
	public void preDownload(DownloadTask task);

	/** 下载进度变化 */
	public void updateProcess(DownloadTask task);

	/** 下载结束(成功或失败)后 */
	public void postDownload(DownloadTask task);

	/** 下载成功 */
	public void downloadSuccess(DownloadTask task);

	/** 下载失败 */
	public void downloadError(DownloadTask task, Throwable error);
}
