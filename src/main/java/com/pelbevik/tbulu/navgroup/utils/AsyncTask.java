/*
 * Runs doInBackground on a shared cached pool of daemon threads and delivers progress and the
 * result through a Handler on the main looper. execute calls init lazily, runs onPreExecute on the
 * calling thread, and then hands the work off. cancel only sets a volatile flag, which the worker
 * and the posted callbacks check.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步任务(android.os.AsyncTask的同义实现): doInBackground在工作线程中执行,
 * onPreExecute/onProgressUpdate/onPostExecute/onCancelled在主线程中执行
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private static ExecutorService sExecutor;
	private static Handler sHandler;
	private final String name;
	private volatile boolean cancelled;

	public AsyncTask() {
		this("AsyncTask");
	}

	public AsyncTask(String name) {
		this.name = name;
	}

	/** 在主线程中调用一次,准备线程池和主线程Handler */
	public static synchronized void init() {
		if (sHandler == null)
			sHandler = new Handler(Looper.getMainLooper());
		if (sExecutor == null)
			sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					// Daemon threads do not on their own keep the JVM running.
					t.setDaemon(true);
					return t;
				}
			});
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * No thread is interrupted and the argument is not used: a task that has not started skips
	 * doInBackground, and a running one still finishes but gets onCancelled instead of
	 * onPostExecute.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return true;
	}

	protected final void publishProgress(final Progress... values) {
		if (!cancelled)
			sHandler.post(new Runnable() {
				@Override
				public void run() {
					onProgressUpdate(values);
				}
			});
	}

	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		init();
		onPreExecute();
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Pool threads are reused, so the name is set again on every run.
				Thread.currentThread().setName(name);
				final Result result = cancelled ? null : doInBackground(params);
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						if (cancelled)
							onCancelled();
						else
							onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
