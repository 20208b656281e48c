/*
 * Acts as a single front end over a bound DownloadService. startManage creates the storage
 * directory and binds the service, and the connection callback stores the service reference that
 * most control methods check before handing work to ThreadHelper. While no service is connected,
 * pause, continue, cancel and limit changes do nothing; startADownLoad instead binds if needed and
 * waits in the background until the reference arrives. List queries read the DAO directly and turn
 * cursors into DownloadInfo lists, and the *Sync variants run those same queries through
 * ThreadHelper and pass the result to a listener. stopManage pauses every running task and then
 * unbinds.
 */
package com.pelbevik.download.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;
import android.widget.Toast;

import com.pelbevik.download.constant.DownConstants;
import com.pelbevik.download.db.DaoFactory;
import com.pelbevik.download.model.DownloadInfo;
import com.pelbevik.download.utils.DownloadDebugUtil;
import com.pelbevik.download.utils.NetworkUtils;
import com.pelbevik.download.utils.StorageUtils;
import com.pelbevik.utils.threadhelper.Executable;
import com.pelbevik.utils.threadhelper.NotifyListener;
import com.pelbevik.utils.threadhelper.ThreadHelper;
import com.pelbevik.utils.threadhelper.UINotifyListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 */
public class DownloadManager {

	/**
	 * Holds the result of bindService. unbindService is called only when this is true, and
	 * startADownLoad schedules work only when it is true.
	 */
	private boolean isBind = false;

	private Context mContext;

	/**
	 * Set in onServiceConnected and cleared in stopManage. Most methods treat null as "not
	 * connected" and skip their work.
	 */
	private DownloadService mService;

	private DownloadManager() {

	};

	private static DownloadManager instance = null;

	private DownloadManager(Context context) {
		mContext = context;
	}

	/**
	 * Creates the instance lazily, so the context from the first call is the one kept and later
	 * arguments are ignored. DownloadService.onCreate also calls this and gets back the same
	 * manager.
	 */
	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/**
	 * onServiceDisconnected leaves mService untouched, so after an unexpected disconnect the old
	 * reference stays in place.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		/**
		 * 在建立起于Service的连接时会调用该方法，目前Android是通过IBind机制实现与服务的连接。
		 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 获取DownloadService对象
			mService = ((DownloadService.DownloadBinder) service).getService();
		}

		/**
		 * 当取消与Service的连接时会调用该方法
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/***
	 * 开始管理
	 */
	public void startManage() {
		DownloadDebugUtil.debug(getClass(), "startManage");
		// If the directory cannot be created, the error is only printed and binding still goes
		// ahead.
		try {
			StorageUtils.mkdir();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Binding goes through the application context and uses BIND_AUTO_CREATE, which creates
		// the service if it is not running. bindService returns before the connection exists, so
		// mService is filled in later.
		Intent service = new Intent(mContext.getApplicationContext(),
				DownloadService.class);
		// 开启一个Service
		isBind = mContext.getApplicationContext().bindService(service, conn,
				Context.BIND_AUTO_CREATE);
	}

	/***
	 * 停止管理
	 */
	public void stopManage() {
		DownloadDebugUtil.debug(getClass(), "stopManage");
		// pauseAllDownload captures the current service in a local variable, so the queued pause
		// still runs even though mService is set to null just below.
		pauseAllDownload(null);

		if (isBind) {
			mContext.getApplicationContext().unbindService(conn);
			isBind = false;
			mService = null;
		}
	}

	/***
	 * 没有下载任务才需要停止管理
	 */
	public void stopManagIfNone() {
		// Reads the ready and downloading rows in the background and calls stopManage only when
		// that list is null or empty. With no connected service it does nothing.
		if (mService != null) {
			ThreadHelper.executeWithCallback(new Executable<Boolean>() {

				@Override
				public Boolean execute() throws Exception {
					List<DownloadInfo> list = getReadyAndDownloadingList();

					if (list == null || list.size() == 0) {
						return true;
					} else {
						return false;
					}
				}
			}, new UINotifyListener<Boolean>() {

				@Override
				public void onSucceed(Boolean object) {
					if (object) {
						stopManage();
					}
				}
			});
		}
	}

	/***
	 * 开始一个下载
	 * 
	 * @param info
	 */
	public void startADownLoad(final DownloadInfo info,
			NotifyListener<Void> listener) {
		// Both storage checks show a Toast and return without ever calling the listener.
		if (!StorageUtils.isSDCardPresent()) {
			Toast.makeText(mContext, "未发现SD卡", Toast.LENGTH_LONG).show();
			return;
		}

		if (!StorageUtils.isSdCardWrittenable()) {
			Toast.makeText(mContext, "SD卡不能读写", Toast.LENGTH_LONG).show();
			return;
		}

		// Binds on demand. The connection is asynchronous, so mService may still be null when the
		// task below starts.
		if (mService == null) {
			startManage();
		}

		// If bindService returned false, nothing is scheduled and the listener is never called.
		if (isBind) {
			ThreadHelper.executeWithCallback(new Executable<Void>() {

				@Override
				public Void execute() throws Exception {
					// Polls once a second until onServiceConnected sets mService. The wait has no
					// time limit.
					while (mService==null) {
						Thread.sleep(1000);
					}
					mService.startADownLoad(info);
					return null;
				}
			}, listener);
		}
	}

	/***
	 * 开始一个下载
	 * 
	 * @param url
	 */
	public void startADownLoad(final String url, NotifyListener<Void> listener) {
		// The URL is wrapped as a READY record with the default save path and zero byte counts.
		startADownLoad(createDefaultDownloadInfo(url), listener);
	}

	/***
	 * 暂停一个正在进行的下载
	 */
	public void pauseADownLoad(final String url, NotifyListener<Void> listener) {
		if (mService != null) {
			ThreadHelper.executeWithCallback(new Executable<Void>() {

				@Override
				public Void execute() throws Exception {
					mService.pauseADownLoad(url);
					return null;
				}
			}, listener);
		}
	}

	/***
	 * 重新开始一个下载
	 */
	public void continueADownLoad(final String url, NotifyListener<Void> listener) {
		if (mService != null) {
			ThreadHelper.executeWithCallback(new Executable<Void>() {

				@Override
				public Void execute() throws Exception {
					mService.continueADownLoad(url);
					return null;
				}
			}, listener);
		}
	}

	/***
	 * 取消下载
	 * 
	 * @param url
	 */
	public void cancelADownLoad(final String url, NotifyListener<Void> listener) {
		if (mService != null) {
			ThreadHelper.executeWithCallback(new Executable<Void>() {

				@Override
				public Void execute() throws Exception {
					mService.cancelADownLoad(url);
					return null;
				}
			}, listener);
		}
	}

	/***
	 * 获取下载文件的信息
	 * 
	 * @param url
	 * @param listener 回调获取到的DownloadInfo，没有记录时为null
	 */
	public void getDownloadInfo(final String url,
			NotifyListener<DownloadInfo> listener) {
		// Reads the database directly, so this works before the service is bound. The listener
		// receives null when no row matches the URL.
		ThreadHelper.executeWithCallback(new Executable<DownloadInfo>() {

			@Override
			public DownloadInfo execute() throws Exception {
				return DaoFactory.getDownloaDao(mContext).quaryDownloadInfo(url);
			}
		}, listener);
	}

	/***
	 * 暂停所有正在进行的下载
	 */
	public void pauseAllDownload(NotifyListener<Void> listener) {
		// Takes a snapshot so the background task uses the service that existed at call time, even
		// if stopManage clears the field before the task runs.
		final DownloadService service = mService;
		if (service != null) {
			ThreadHelper.executeWithCallback(new Executable<Void>() {

				@Override
				public Void execute() throws Exception {
					service.pauseAllDownload();
					return null;
				}
			}, listener);
		}
	}

	/***
	 * 继续所有暂停的下载
	 */
	public void continueAllDownload(NotifyListener<Void> listener) {
		if (mService != null) {
			ThreadHelper.executeWithCallback(new Executable<Void>() {

				@Override
				public Void execute() throws Exception {
					mService.continueAllDownload();
					return null;
				}
			}, listener);
		}
	}

	/***
	 * 取消下载，同时删除下载记录
	 */
	public void cancelAllDownload(NotifyListener<Void> listener) {
		if (mService != null) {
			ThreadHelper.executeWithCallback(new Executable<Void>() {

				@Override
				public Void execute() throws Exception {
					mService.cancelAllDownload();
					return null;
				}
			}, listener);
		}
	}

	/***
	 * 设置最大下载任务数量
	 * @param count
	 */
	public void setMaxDownloadTaskCount(int count) {
		// Runs on the caller's thread. If the service is not connected yet, the value is dropped
		// and the service keeps its own setting.
		if (mService != null) {
			mService.setMaxTaskCount(count);
		}
	}

	/**
	 * Runs getAllList through ThreadHelper and delivers the list to the listener. The four *Sync
	 * methods below follow the same pattern.
	 */
	public void getAllListSync(NotifyListener<List<DownloadInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<List<DownloadInfo>>() {

			@Override
			public List<DownloadInfo> execute() throws Exception {
				return getAllList();
			}
		}, listener);
	}

	public void getUnCompleteListSync(
			NotifyListener<List<DownloadInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<List<DownloadInfo>>() {

			@Override
			public List<DownloadInfo> execute() throws Exception {
				return getUnCompleteList();
			}
		}, listener);
	}

	public void getReadyAndDownloadingListSync(
			NotifyListener<List<DownloadInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<List<DownloadInfo>>() {

			@Override
			public List<DownloadInfo> execute() throws Exception {
				return getReadyAndDownloadingList();
			}
		}, listener);
	}

	public void getDownloadPausedListSync(
			NotifyListener<List<DownloadInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<List<DownloadInfo>>() {

			@Override
			public List<DownloadInfo> execute() throws Exception {
				return getDownloadPausedList();
			}
		}, listener);
	}

	public void getDownloadCompleteListSync(
			NotifyListener<List<DownloadInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<List<DownloadInfo>>() {

			@Override
			public List<DownloadInfo> execute() throws Exception {
				return getDownloadCompleteList();
			}
		}, listener);
	}

	/***
	 * 获取所有文件
	 */
	public List<DownloadInfo> getAllList() {
		// This and the other list getters run on the caller's thread, touch the database, and may
		// write corrected statuses back through getDownloadInfosFromCursor.
		Cursor c = DaoFactory.getDownloaDao(mContext).getAllList();
		return getDownloadInfosFromCursor(c);
	}

	/***
	 * 获取未下载完成的所有文件
	 */
	public List<DownloadInfo> getUnCompleteList() {
		Cursor c = DaoFactory.getDownloaDao(mContext).getUnCompleteList();
		return getDownloadInfosFromCursor(c);
	}

	/***
	 * 获取所有处于已排队但未下载的下载任务
	 */
	public List<DownloadInfo> getReadyList() {
		Cursor c = DaoFactory.getDownloaDao(mContext).getReadyList();
		return getDownloadInfosFromCursor(c);
	}

	/***
	 * 获取所有处于已排队但未下载的和正在下载的下载任务
	 */
	public List<DownloadInfo> getReadyAndDownloadingList() {
		Cursor c = DaoFactory.getDownloaDao(mContext)
				.getReadyAndDownloadingList();
		return getDownloadInfosFromCursor(c);
	}

	/***
	 * 获取所有处于暂停状态的
	 */
	public List<DownloadInfo> getDownloadPausedList() {
		Cursor c = DaoFactory.getDownloaDao(mContext).getDownloadPausedList();
		return getDownloadInfosFromCursor(c);
	}

	/***
	 * 获取所有下载完成的
	 */
	public List<DownloadInfo> getDownloadCompleteList() {
		Cursor c = DaoFactory.getDownloaDao(mContext).getDownloadCompleteList();
		return getDownloadInfosFromCursor(c);
	}

	/***
	 * 功能：通过游标，得到下载任务列表 参数：游标 返回值：下载任务列表
	 **/
	private List<DownloadInfo> getDownloadInfosFromCursor(Cursor c) {
		// Turns every cursor row into a DownloadInfo and closes the cursor. An empty cursor gives
		// an empty list, because isAfterLast is already true after moveToFirst.
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			DownloadInfo info = new DownloadInfo();
			info.setDownloadId(c.getInt(c.getColumnIndex("_id")));
			info.setDownName(c.getString(c
					.getColumnIndex("down_name")));
			info.setDownSavePath(c.getString(c
					.getColumnIndex("down_save_path")));
			info.setDownUrl(c.getString(c.getColumnIndex("down_url")));
			info.setDownStatus(c.getInt(c
					.getColumnIndex("down_status")));
			// 3：下载完成
			if (info.getDownStatus() == DownConstants.STATUS_DOWN_DOWNCOMPLETE) {

				// 如果因为被删除文件出现不完整的文件，就要判断文件是否存在
				boolean isFileExist = false;
				// Any exception counts as "file missing"; for example, a null down_name makes the
				// File constructor throw.
				try {
					isFileExist = new File(info.getDownSavePath(),
							info.getDownName()).exists();
				} catch (Exception e) {

				}

				// 文件不存在时状态重置为0
				if (!isFileExist) {
					info.setDownStatus(DownConstants.STATUS_DOWN_UNKNOWN);
					// The read also repairs the database: a row marked complete whose file has
					// gone is stored as UNKNOWN. Because of this it no longer appears as complete
					// on later queries.
					DaoFactory.getDownloaDao(mContext).updateADownloadStatus(info.getDownUrl(),
							DownConstants.STATUS_DOWN_UNKNOWN);
				}
			}
			info.setDownCurrentBytes(c.getLong(c
					.getColumnIndex("down_current_bytes")));
			info.setDownTotalBytes(c.getLong(c
					.getColumnIndex("down_total_bytes")));
			info.setDownExtend1(c.getString(c
					.getColumnIndex("down_extend1")));
			info.setDownExtend2(c.getString(c
					.getColumnIndex("down_extend2")));
			info.setDownExtend3(c.getInt(c
					.getColumnIndex("down_extend3")));
			info.setDownExtend4(c.getInt(c
					.getColumnIndex("down_extend4")));
			list.add(info);
			c.moveToNext();
		}
		c.close();
		return list;
	}

	/***
	 * 以当前Url创建一个默认的DownloadInfo
	 * 
	 * @param url
	 */
	public static DownloadInfo createDefaultDownloadInfo(String url) {
		// Takes the file name from the URL, uses the default download directory, sets status READY
		// and starts both byte counts at 0.
		String mDownName = NetworkUtils.getFileNameFromUrl(url);
		String mDownSavePath = DownConstants.defaultDownloadPath;
		// 1：准备下载
		int mDownStatus = DownConstants.STATUS_DOWN_READY;
		return new DownloadInfo(mDownName, url, mDownSavePath, mDownStatus, 0,
				0);
	}
}
