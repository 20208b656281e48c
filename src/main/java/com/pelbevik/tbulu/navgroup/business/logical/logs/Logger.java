/*
 * Logs messages to logcat and forwards each formatted line to every registered appender. f
 * additionally appends the line to the app log file, opening the writer lazily on first use. If
 * the file is over MAX_LOG_SIZE when the writer opens, it is first renamed with a .bak suffix.
 * Writes are buffered unless setNoFLogBuf was called. flush, readFileLog and destroy work on the
 * same static writer under the class lock.
 */
package com.pelbevik.tbulu.navgroup.business.logical.logs;

import android.util.Log;

import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用日志: i/d/e写到logcat,f另外写到日志文件;注册的OnLogAppender收到每条日志
 */
public class Logger {

	private static final String TAG = "navgroup";
	/** 日志文件超过这个长度时改名为备份文件 */
	private static final long MAX_LOG_SIZE = 500 * 1024;
	private static final List<OnLogAppender> appenders = new CopyOnWriteArrayList<OnLogAppender>();
	private static Writer fileWriter;
	private static boolean noFLogBuf = false;

	public interface OnLogAppender {
		void onLogAppend(String log);
	}

	public static void addOnLogAppender(OnLogAppender appender) {
		// Null appenders and duplicates are skipped, so an appender never receives a line twice.
		if (appender != null && !appenders.contains(appender))
			appenders.add(appender);
	}

	public static void removeOnLogAppender(OnLogAppender appender) {
		appenders.remove(appender);
	}

	/** 每条文件日志立即写盘 */
	public static void setNoFLogBuf() {
		noFLogBuf = true;
		// Pushes lines already buffered to disk, since from now on only new lines are flushed at
		// once.
		flush();
	}

	public static void i(String msg) {
		// The empty-string concatenation turns a null message into the text "null".
		Log.i(TAG, "" + msg);
		append("I", msg);
	}

	public static void d(String msg) {
		Log.d(TAG, "" + msg);
		append("D", msg);
	}

	public static void e(String msg) {
		Log.e(TAG, "" + msg);
		append("E", msg);
	}

	/** 写到日志文件的日志 */
	public static void f(String msg) {
		Log.i(TAG, "" + msg);
		// Formatted and passed to the appenders outside the lock, so only the file write is
		// serialized.
		String line = append("F", msg);
		synchronized (Logger.class) {
			try {
				if (fileWriter == null) {
					File file = AppHelper.getAppLog();
					// After the rename, the FileWriter below starts a new file under the original
					// name.
					if (file.length() > MAX_LOG_SIZE)
						file.renameTo(new File(file.getAbsolutePath() + ".bak"));
					fileWriter = new FileWriter(file, true);
				}
				fileWriter.write(line);
				if (noFLogBuf)
					fileWriter.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String append(String level, String msg) {
		// A new formatter is made for each line because SimpleDateFormat is not thread-safe.
		String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + "/"
				+ msg + "\n";
		for (OnLogAppender a : appenders)
			a.onLogAppend(line);
		return line;
	}

	private static synchronized void flush() {
		try {
			if (fileWriter != null)
				fileWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读出日志文件的内容 */
	public static String readFileLog() {
		// Flushes first so the returned text includes lines still in the writer's buffer.
		flush();
		File file = AppHelper.getAppLog();
		if (!file.exists())
			return "";
		try {
			return FileUtil.readFile(file.getAbsolutePath());
		} catch (Exception e) {
			return "";
		}
	}

	/** 关闭日志文件,移除所有OnLogAppender */
	public static synchronized void destroy() {
		appenders.clear();
		try {
			if (fileWriter != null)
				fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reset, so the next f reopens the file and checks its size again.
		fileWriter = null;
	}
}
