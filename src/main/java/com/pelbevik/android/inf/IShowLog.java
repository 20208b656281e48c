package com.pelbevik.android.inf;

/**
 * The app's log sink for SDK messages.
 */
public interface IShowLog {
	public void showLog(String content);
}
