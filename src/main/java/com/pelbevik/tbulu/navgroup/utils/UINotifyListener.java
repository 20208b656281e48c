/*
 * Overrides only isUIListener, so ThreadHelper posts its results to the main thread.
 */
package com.pelbevik.tbulu.navgroup.utils;

/**
 * 在主线程中回调的异步结果通知
 */
public class UINotifyListener<T> extends TNotifyListener<T> {

	public UINotifyListener() {
	}

	public UINotifyListener(String tag) {
		super(tag);
	}

	@Override
	protected boolean isUIListener() {
		return true;
	}
}
