/*
 * Reports on external storage and creates the default download folder. It distinguishes storage
 * that is only present from storage that can also be written.
 */
package com.pelbevik.download.utils;

import android.os.Environment;

import com.pelbevik.download.constant.DownConstants;

import java.io.File;
import java.io.IOException;

/**
 * SD卡帮助类
 */
public class StorageUtils {

	/**
	 * 是否有SD卡(已挂载, read-only included)
	 */
	public static boolean isSDCardPresent() {
		String state = Environment.getExternalStorageState();
		// A read-only mount counts as present here, but not as writable in isSdCardWrittenable.
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/**
	 * SD卡是否可写
	 */
	public static boolean isSdCardWrittenable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 创建默认下载目录
	 */
	public static void mkdir() throws IOException {
		File dir = new File(DownConstants.defaultDownloadPath);
		// If the folder exists nothing happens. If it can't be created, an IOException is thrown.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("can't create " + dir);
		}
	}
}
