package com.pelbevik.utils.threadhelper;

/**
 * 异步结果通知: notify先调onSucceed或onError,最后调onPostExecute
 */
public class NotifyListener<T> {

	@SuppressWarnings("unchecked")
	public void notify(Object data, boolean ok) {
		try {
			if (ok)
				onSucceed((T) data);
			else
				onError(data);
		} finally {
			onPostExecute();
		}
	}

	/** 为true时结果在主线程中通知 */
	protected boolean isUIListener() {
		return false;
	}

	protected void onSucceed(T object) {
	}

	protected void onError(Object object) {
	}

	protected void onPostExecute() {
	}
}
