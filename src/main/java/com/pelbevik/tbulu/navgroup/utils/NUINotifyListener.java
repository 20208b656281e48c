/*
 * Same as UINotifyListener: results arrive on the main thread, and an optional tag picks the
 * worker thread.
 */
package com.pelbevik.tbulu.navgroup.utils;

/**
 * 只通知一次的UI通知类(同NNotifyListener,在主线程中回调)
 */
public class NUINotifyListener<T> extends UINotifyListener<T> {

	public NUINotifyListener() {
	}

	public NUINotifyListener(String tag) {
		super(tag);
	}
}
