/*
 * Re-declares the three callbacks as public no-ops, so outside code can call them directly.
 * Dispatch is inherited.
 */
package com.pelbevik.utils.threadhelper;

/**
 * 异步结果通知(见com.pelbevik.tbulu.navgroup.utils.NotifyListener),回调方法可以从外面调用
 */
public class NotifyListener<T> extends com.pelbevik.tbulu.navgroup.utils.NotifyListener<T> {

	@Override
	public void onSucceed(T object) {
	}

	@Override
	public void onError(Object object) {
	}

	@Override
	public void onPostExecute() {
	}
}
