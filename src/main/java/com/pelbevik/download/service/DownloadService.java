/*
 * Runs downloads as DownloadTask objects held in a map keyed by URL, while the database keeps each
 * download's status. start, continue, pause and cancel requests update or insert rows and then
 * call readyToDownloading. That method, through mHandler, starts tasks for READY rows until the
 * map holds nMaxTaskCount entries. Task callbacks report back: progress writes byte counts and
 * sends a broadcast, success and failure set a final status, and postDownload removes the task and
 * schedules more ready rows. updateDBStatus pairs each status write with its broadcast, and
 * setting READY also triggers scheduling.
 */
package com.pelbevik.download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.pelbevik.download.constant.DownConstants;
import com.pelbevik.download.db.DaoFactory;
import com.pelbevik.download.downloadtask.DownloadTask;
import com.pelbevik.download.error.FileAlreadyExistException;
import com.pelbevik.download.interfaces.DownloadTaskListener;
import com.pelbevik.download.model.DownloadInfo;
import com.pelbevik.download.utils.DownloadBroadcastUtil;
import com.pelbevik.download.utils.DownloadDebugUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
	/**
	 * 上下文
	 */
	private Context mContext = null;

	/**
	 * This is the same singleton that binds this service. It is used here only for the
	 * status-filtered list queries.
	 */
	private DownloadManager downManager = null;

	public DownloadBinder mBinder = new DownloadBinder();

	/**
	 * Hands back this service instance directly, which works only for callers in the same process.
	 */
	public class DownloadBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	/**
	 * 下载任务列表
	 */
	private HashMap<String, DownloadTask> mDownloadTasks = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		downManager = DownloadManager.getInstance(mContext);
		// Entries are added when a task starts, removed in postDownload, or replaced when
		// readyToDownloading finds a destroyed task under the same URL.
		mDownloadTasks = new HashMap<String, DownloadTask>();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		DownloadDebugUtil.debug(getClass(), "onBind");
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		DownloadDebugUtil.debug(getClass(), "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		DownloadDebugUtil.debug(getClass(), "onDestroy");
		// Pending scheduling runnables are dropped first, so no new task starts while the running
		// ones are being cancelled.
		mHandler.removeCallbacksAndMessages(null);
		for (DownloadTask task : mDownloadTasks.values()) {
			task.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 最大任务数量
	 */
	private int nMaxTaskCount = 10;

	/**
	 * Created on the thread that constructs the service, which for an Android service is the main
	 * thread. All scheduling runs there one runnable at a time.
	 */
	private Handler mHandler = new Handler();

	/***
	 * 让处于准备状态的开始下载
	 */
	public void readyToDownloading() {
		// Posted rather than run inline, so callers on background threads never check or change
		// the map directly. Example: with a limit of 10, 8 entries and 5 READY rows, two tasks
		// start and the loop returns at the third.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mDownloadTasks.size() >= nMaxTaskCount) {
					return;
				}

				List<DownloadInfo> readys = downManager.getReadyList();
				String url;
				for (DownloadInfo info : readys) {
					url = info.getDownUrl();
					if (mDownloadTasks.size() >= nMaxTaskCount) {
						return;
					}
					// A live task for the URL keeps its slot and is skipped. A destroyed one is
					// removed so a fresh task can take its place.
					if (mDownloadTasks.containsKey(url)) {
						if (!mDownloadTasks.get(url).isDestroyed()) {
							continue;
						} else {
							mDownloadTasks.remove(url);
						}
					}
					if (!mDownloadTasks.containsKey(url)) {
						DownloadTask task = newDownloadTask(url);
						task.execute();
						// Marking the row DOWNING takes it out of the READY list, so later
						// scheduling passes do not pick it up again.
						mDownloadTasks.put(info.getDownUrl(), task);
						// 2：下载中
						updateDBStatus(info.getDownUrl(), DownConstants.STATUS_DOWN_DOWNING);
					}
				}
			}
		});
	}

	/***
	 * 开始一个下载
	 * 
	 * @param info
	 */
	public void startADownLoad(DownloadInfo info) {
		// Decides by the stored row. Complete with the file present only sends a completion
		// broadcast. Complete with the file gone replaces the row with the caller's info. Ready or
		// downloading with a task in the map is left alone. Any other state is set back to READY.
		// A URL with no row is inserted.
		String url = info.getDownUrl();
		DownloadDebugUtil.debug(getClass(), "startADownLoad--" + url);
		DownloadInfo infoQuery = DaoFactory.getDownloaDao(mContext)
				.quaryDownloadInfo(url);
		if (infoQuery != null) {
			int s = infoQuery.getDownStatus();
			// 3：下载完成
			if (s == DownConstants.STATUS_DOWN_DOWNCOMPLETE) {
				if (new File(infoQuery.getDownSavePath(), infoQuery
						.getDownName()).exists()) {
					DownloadDebugUtil.debugError(getClass(),
							"This File is already have download complete");
					DownloadBroadcastUtil.sendDownloadCompleteBroadcast(
							mContext, url);
				} else {
					DaoFactory.getDownloaDao(mContext).deleteADownLoad(url);
					DaoFactory.getDownloaDao(mContext).addADownLoad(info);
					DownloadBroadcastUtil.sendDownloadReadyBroadcast(
							mContext, url);
				}
			} else if (mDownloadTasks.containsKey(url)
					&& (s == DownConstants.STATUS_DOWN_READY || s == DownConstants.STATUS_DOWN_DOWNING)) {
				DownloadDebugUtil.debugError(getClass(),
						"This File is already downloading");
			} else {
				// updateDBStatus with READY already posts a scheduling pass. The second one posted
				// at the end finds those tasks in the map and skips them.
				updateDBStatus(url, DownConstants.STATUS_DOWN_READY);
			}
		} else {
			DaoFactory.getDownloaDao(mContext).addADownLoad(info);
			DownloadBroadcastUtil.sendDownloadReadyBroadcast(mContext, url);
		}
		readyToDownloading();
	}

	/***
	 * 暂停一个正在进行的下载
	 * 
	 * @param url
	 */
	public void pauseADownLoad(String url) {
		DownloadDebugUtil.debug(getClass(), "pauseADownLoad--" + url);
		// The task is cancelled, but its map entry stays until postDownload removes it. PAUSE is
		// written even when no task or row exists.
		if (mDownloadTasks.containsKey(url)) {
			mDownloadTasks.get(url).cancel();
		}
		// 4：暂停
		updateDBStatus(url, DownConstants.STATUS_DOWN_PAUSE);
	}

	/***
	 * 重新开始一个下载
	 */
	public void continueADownLoad(String url) {
		DownloadDebugUtil.debug(getClass(), "continueADownLoad--" + url);
		DownloadInfo infoQuery = DaoFactory.getDownloaDao(mContext)
				.quaryDownloadInfo(url);

		if (infoQuery != null) {
			// 已下载完成但文件不存在时，删除原记录并重新加入
			int s = infoQuery.getDownStatus();
			if (s == DownConstants.STATUS_DOWN_DOWNCOMPLETE) {
				if (new File(infoQuery.getDownSavePath(), infoQuery
						.getDownName()).exists()) {
					DownloadDebugUtil.debugError(getClass(),
							"This File is already have download complete");
					DownloadBroadcastUtil.sendDownloadCompleteBroadcast(
							mContext, url);
				} else {
					DaoFactory.getDownloaDao(mContext).deleteADownLoad(url);
					DaoFactory.getDownloaDao(mContext).addADownLoad(infoQuery);
					DownloadBroadcastUtil.sendDownloadReadyBroadcast(
							mContext, url);
				}
			} else if (mDownloadTasks.containsKey(url)
					&& (s == DownConstants.STATUS_DOWN_READY || s == DownConstants.STATUS_DOWN_DOWNING)) {
				DownloadDebugUtil.debugError(getClass(),
						"This File is already downloading");
			} else {
				updateDBStatus(url, DownConstants.STATUS_DOWN_READY);
			}
		} else {
			// An unknown URL is added as a default READY record, just as startADownLoad does with
			// a bare URL.
			DaoFactory.getDownloaDao(mContext).addADownLoad(
					DownloadManager.createDefaultDownloadInfo(url));
			DownloadBroadcastUtil.sendDownloadReadyBroadcast(mContext, url);
		}
		readyToDownloading();
	}

	/***
	 * 取消下载
	 * 
	 * @param url
	 */
	public void cancelADownLoad(String url) {
		DownloadDebugUtil.debug(getClass(), "cancelADownLoad--" + url);
		// The row is deleted and a cancel broadcast is sent. The map entry is removed only by the
		// task's own postDownload.
		if (mDownloadTasks.containsKey(url)) {
			mDownloadTasks.get(url).cancel();
		}
		DaoFactory.getDownloaDao(mContext).deleteADownLoad(url);
		DownloadBroadcastUtil.sendDownloadCancelBroadcast(mContext, url);
	}

	/***
	 * 暂停所有正在进行的下载
	 */
	public void pauseAllDownload() {
		DownloadDebugUtil.debug(getClass(), "pauseAllDownload");
		// Only tasks in the map are paused. READY rows without a task stay READY.
		Iterator<Map.Entry<String, DownloadTask>> iter = mDownloadTasks.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, DownloadTask> entry = iter.next();
			entry.getValue().cancel();
			updateDBStatus(entry.getKey(), DownConstants.STATUS_DOWN_PAUSE);
		}
	}

	/***
	 * 继续所有暂停的下载
	 */
	public void continueAllDownload() {
		DownloadDebugUtil.debug(getClass(), "continueAllDownload");

		// Each paused row goes through continueADownLoad, which sets it to READY and posts a
		// scheduling pass per URL.
		List<DownloadInfo> list = downManager.getDownloadPausedList();
		for (DownloadInfo info : list) {
			continueADownLoad(info.getDownUrl());
		}
	}

	/***
	 * 取消下载，同时删除下载记录
	 */
	public void cancelAllDownload() {
		DownloadDebugUtil.debug(getClass(), "cancelAllDownload");

		// Both lists are read before anything is deleted. Completed and failed rows are in neither
		// list, so they survive.
		List<DownloadInfo> reradyAndDownings = downManager
				.getReadyAndDownloadingList();
		List<DownloadInfo> pauses = downManager.getDownloadPausedList();
		String url;
		for (DownloadInfo di : reradyAndDownings) {
			url = di.getDownUrl();
			if (mDownloadTasks.containsKey(url)) {
				mDownloadTasks.get(url).cancel();
			}
			DaoFactory.getDownloaDao(mContext).deleteADownLoad(url);
			DownloadBroadcastUtil.sendDownloadCancelBroadcast(mContext, url);
		}
		for (DownloadInfo di : pauses) {
			url = di.getDownUrl();
			if (mDownloadTasks.containsKey(url)) {
				mDownloadTasks.get(url).cancel();
			}
			DaoFactory.getDownloaDao(mContext).deleteADownLoad(url);
			DownloadBroadcastUtil.sendDownloadCancelBroadcast(mContext, url);
		}
	}

	private DownloadTask newDownloadTask(String url) {
		DownloadDebugUtil.debug(getClass(), "newDownloadTask " + url);
		// Each task saves to the row's down_save_path, or to DownConstants.defaultDownloadPath
		// when the row has none.
		DownloadInfo info = DaoFactory.getDownloaDao(mContext)
				.quaryDownloadInfo(url);
		String savePath = (info != null && info.getDownSavePath() != null) ? info
				.getDownSavePath() : DownConstants.defaultDownloadPath;
		DownloadTask task = new DownloadTask(mContext, url,
				savePath, taskListener);
		return task;
	}

	/**
	 * Maps task callbacks onto the service's own handlers. preDownload does nothing.
	 */
	private DownloadTaskListener taskListener = new DownloadTaskListener() {

		@Override
		public void preDownload(DownloadTask task) {

		}

		@Override
		public void postDownload(DownloadTask task) {
			// Frees the task's slot and immediately tries to fill it from the READY rows.
			mDownloadTasks.remove(task.getUrl());
			readyToDownloading();
		}

		@Override
		public void updateProcess(DownloadTask task) {
			progressChange(task);
		}

		@Override
		public void downloadSuccess(DownloadTask task) {
			downloadComplete(task);
		}

		@Override
		public void downloadError(DownloadTask task, Throwable error) {
			downloadErrorHandle(task, error);
		}
	};

	/**
	 * Only the URL and status are set on the record passed to the DAO, then the matching broadcast
	 * is sent. Statuses outside the five cases are written silently.
	 */
	private void updateDBStatus(String url, int status) {
		DownloadInfo info = new DownloadInfo();
		info.setDownUrl(url);
		info.setDownStatus(status);
		DaoFactory.getDownloaDao(mContext).updateADDownload(info);

		switch (status) {
		case DownConstants.STATUS_DOWN_READY: // 准备下载
			DownloadBroadcastUtil.sendDownloadReadyBroadcast(mContext, url);
			readyToDownloading();
			break;
		case DownConstants.STATUS_DOWN_DOWNING: // 下载中
			DownloadBroadcastUtil.sendStartDownloadBroadcast(mContext, url);
			break;
		case DownConstants.STATUS_DOWN_PAUSE: // 暂停
			DownloadBroadcastUtil.sendDownloadPauseBroadcast(mContext, url);
			break;
		case DownConstants.STATUS_DOWN_DOWNCOMPLETE: // 下载完成
			DownloadBroadcastUtil.sendDownloadCompleteBroadcast(mContext, url);
			break;
		case DownConstants.STATUS_DOWN_DOWNFAIL: // 下载失败
			DownloadBroadcastUtil.sendDownloadFailBroadcast(mContext, url);
			break;

		default:
			break;
		}
	}

	private void downloadComplete(DownloadTask task) {
		String url = task.getUrl();
		DownloadDebugUtil.debug(getClass(), "downloadComplete--" + url);
		updateDBStatus(url, DownConstants.STATUS_DOWN_DOWNCOMPLETE);
	}

	private void downloadErrorHandle(DownloadTask task, Throwable error) {
		DownloadDebugUtil.debugError(getClass(), "downloadError "
				+ error.toString());
		String url = task.getUrl();
		// An existing target file is treated as a finished download, not a failure.
		task.cancel();
		if (error instanceof FileAlreadyExistException) {
			downloadComplete(task);
		} else {
			updateDBStatus(url, DownConstants.STATUS_DOWN_DOWNFAIL);
		}
	}

	private void progressChange(DownloadTask task) {
		// Byte counts are written on every progress callback, then the same numbers are broadcast.
		DownloadInfo info = new DownloadInfo();
		info.setDownUrl(task.getUrl());
		info.setDownCurrentBytes(task.getDownloadSize());
		info.setDownTotalBytes(task.getTotalSize());
		DaoFactory.getDownloaDao(mContext).updateADDownload(info);

		DownloadBroadcastUtil.sendDownloadProcessBroadcast(mContext,
				task.getUrl(), task.getDownloadSize(), task.getTotalSize());
	}

	/*************************************************************************
	 * 设置获取最大下载项数量
	 *************************************************************************/
	/**
	 * 获取最大下载任务数
	 */
	public int getMaxTaskCount() {
		return nMaxTaskCount;

	}

	/**
	 * 设置最大下载任务数
	 */
	public void setMaxTaskCount(int nMaxTaskCount) {
		// The value is not checked. Zero or less makes every scheduling pass return at once, and
		// lowering the limit does not stop tasks already running.
		this.nMaxTaskCount = nMaxTaskCount;
	}
}
