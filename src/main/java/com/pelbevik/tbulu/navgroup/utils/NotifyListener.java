/*
 * Receives the outcome of a ThreadHelper task. notify dispatches on ok and runs onPostExecute
 * afterwards, even when a handler throws. ThreadHelper reads the tag and isUIListener to choose
 * the worker thread and the delivery thread.
 */
package com.pelbevik.tbulu.navgroup.utils;

/**
 * 异步结果通知: notify先调onSucceed或onError,最后调onPostExecute;在通知者的线程中回调
 */
public class NotifyListener<T> {
	private final String tag;

	public NotifyListener() {
		this(null);
	}

	/** tag: 同一标记的任务在一个以标记为名的线程中依次执行 */
	public NotifyListener(String tag) {
		this.tag = tag;
	}

	/**
	 * The cast to T is unchecked. On failure, data is the error text from ThreadHelper.
	 */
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

	protected String getThreadTag() {
		return tag;
	}

	protected void onSucceed(T object) {
	}

	protected void onError(Object object) {
	}

	protected void onPostExecute() {
	}

	/**
	 * 带错误码的错误信息,toString为错误描述
	 */
	public static class ErrMsg {
		private int errCode;
		private String errDesc;

		public ErrMsg(int errCode, String errDesc) {
			this.errCode = errCode;
			this.errDesc = errDesc;
		}

		public int getErrCode() {
			return errCode;
		}

		/** 负的错误码是本地错误(网络、超时),服务器的错误码为正 */
		public boolean isLocalErr() {
			// Example: -1 counts as local, while 0 does not.
			return errCode < 0;
		}

		@Override
		public String toString() {
			return errDesc;
		}
	}
}
