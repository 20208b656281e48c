package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.inf.IFile;
import com.pelbevik.android.inf.impl.FileTransportImpl;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.tbulu.navgroup.business.logical.common.FileTaskManger;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;

/**
 * 对外文件API
 *
 */
public class FileAPI {
	
	private static IFile fileApi = new FileTransportImpl();
	
	// 下载文件
	public static void downloadFile(final long fileid, final String filePath, final boolean inSample,
			final OnFileProgressListener listener)
	{
		FileTaskManger.getInstance().addTask(
				new FileTask(fileid, filePath, inSample, listener));
		FileTaskManger.getInstance().notifyNext();
		Logger.d("-> add downloadFile queue!");
	}
	

	static class FileTask extends TaskManager.ITask
	{
		long fileid;
		String filePath;
		boolean inSample;
		OnFileProgressListener listener;
		
		public FileTask(long fileid, String filePath, boolean inSample, OnFileProgressListener listener) {
			super(FileTaskManger.getInstance());
			this.fileid = fileid;
			this.filePath = filePath;
			this.inSample = inSample;
			this.listener = listener;
		}

		@Override
		public void excute() {
			fileApi.downloadFile(fileid, filePath,
					inSample ? (byte) 1 : 0, new OnFileProgressListener() {

						@Override
						public void onProgressChanged(short serialNo, int stateCode, String errMsg,
								long fid, int progress, long fileSize) {
							if (stateCode != 0) {
								FileTask.this.setEnd();
								Logger.f("-> downloadFile Fail !" + errMsg);
							} else if (progress == 100) {
								FileTask.this.setEnd();
								Logger.f("-> downloadFile OK !");
							}
							FileTask.this.listener.onProgressChanged(serialNo, stateCode,
									errMsg, fid, progress, fileSize);
						}
					});
			Logger.f("-> start downloadFile !");
		}
	}
	
}
