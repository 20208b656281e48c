/*
 * Runs an Executable on a background thread and passes its return value, or its exception text, to
 * a NotifyListener. Untagged work goes to a shared cached pool of daemon threads. Work whose
 * listener has a tag goes to a single-thread executor for that tag, so tasks with the same tag run
 * one after another in submission order. Results are delivered on the worker, unless the
 * listener's isUIListener returns true; then they are posted to the main looper.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 在工作线程中执行任务,把结果交给NotifyListener(UI监听器在主线程中收到)
 */
public class ThreadHelper {

	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ThreadHelper");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * One executor per tag, kept after creation. An idle one drops its thread after 30 s and
	 * starts a new thread for the next task.
	 */
	private static final Map<String, ExecutorService> TAGGED = new ConcurrentHashMap<String, ExecutorService>();
	private static Handler mainHandler;

	/**
	 * Synchronized so that two first callers with the same tag share one executor.
	 */
	private static synchronized ExecutorService executor(final String tag) {
		if (tag == null)
			return POOL;
		ExecutorService e = TAGGED.get(tag);
		if (e == null) {
			// 一个线程,空闲30秒后结束
			e = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, tag);
					t.setDaemon(true);
					return t;
				}
			});
			TAGGED.put(tag, e);
		}
		return e;
	}

	public static <T> void executeWithCallback(final Executable<T> executable, final NotifyListener<T> listener) {
		// A null listener sends the task to the shared pool.
		executor(listener == null ? null : listener.getThreadTag()).execute(new Runnable() {
			@Override
			public void run() {
				Object data;
				boolean ok;
				try {
					data = executable.execute();
					ok = true;
				} catch (Throwable e) {
					e.printStackTrace();
					// A Throwable with no message is reported by its toString, so onError gets a
					// non-null string.
					data = e.getMessage() == null ? e.toString() : e.getMessage();
					ok = false;
				}
				if (listener != null)
					deliver(listener, data, ok);
			}
		});
	}

	private static void deliver(final NotifyListener<?> listener, final Object data, final boolean ok) {
		if (!listener.isUIListener()) {
			listener.notify(data, ok);
			return;
		}
		synchronized (ThreadHelper.class) {
			if (mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.notify(data, ok);
			}
		});
	}
}
