/*
 * Marks the listener for main-thread delivery by ThreadHelper; the callbacks stay public no-ops.
 */
package com.pelbevik.utils.threadhelper;

/**
 * 在主线程中通知结果
 */
public class UINotifyListener<T> extends NotifyListener<T> {

	@Override
	protected boolean isUIListener() {
		return true;
	}
}
