/*
 * Writes download log lines under the tag "download", each prefixed with the caller class name:
 * info lines only between startDebug and stopDebug, error lines unconditionally.
 */
package com.pelbevik.download.utils;

import android.util.Log;

/**
 * 下载调试帮助类
 */
public class DownloadDebugUtil {
	private static boolean debug = false;
	
	public static void startDebug(){
		debug = true;
	}
	
	public static void stopDebug(){
		debug = false;
	}
	
	public static void debug(Class<?> tag, String msg) {
		if (debug) {
			Log.i("download", "===== " + tag.getName() + " : " + msg);
		}
	}
	
	public static void debugError(Class<?> tag, String msg) {
		Log.e("download", "===== " + tag.getName() + " : " + msg);
	}
}
