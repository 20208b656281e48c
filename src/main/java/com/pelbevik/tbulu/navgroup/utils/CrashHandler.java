/*
 * Installs itself as the default handler for uncaught exceptions, logs the stack trace through
 * Logger, then passes the exception on to the handler that was installed before it.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.content.Context;

import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常的处理: 把异常写入日志文件,再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// The check stops a second init from saving this object as the previous handler, which
		// would make uncaughtException call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			Logger.f("###crash in " + thread.getName() + ": " + sw);
			Logger.destroy();
		} catch (Throwable e) {
			// 记录失败时仍交给系统处理
		}
		// When there was no previous handler, nothing further happens here.
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}
