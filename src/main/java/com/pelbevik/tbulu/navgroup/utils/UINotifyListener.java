package com.pelbevik.tbulu.navgroup.utils;

/**
 * 在主线程中回调的异步结果通知
 */
public class UINotifyListener<T> extends NotifyListener<T> {

	@Override
	protected boolean isUIListener() {
		return true;
	}
}
