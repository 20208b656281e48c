/*
 * Same behavior as NotifyListener: results arrive on the worker thread, and the tag picks that
 * thread.
 */
package com.pelbevik.tbulu.navgroup.utils;

/**
 * 在通知者的线程中回调的异步结果通知,可带线程标记
 */
public class TNotifyListener<T> extends NotifyListener<T> {

	public TNotifyListener() {
	}

	public TNotifyListener(String tag) {
		super(tag);
	}
}
