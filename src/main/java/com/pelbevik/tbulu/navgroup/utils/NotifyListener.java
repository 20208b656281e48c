package com.pelbevik.tbulu.navgroup.utils;

/**
 * 异步结果通知(见com.pelbevik.utils.threadhelper.NotifyListener),在通知者的线程中回调
 */
public class NotifyListener<T> extends com.pelbevik.utils.threadhelper.NotifyListener<T> {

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
			return errCode < 0;
		}

		@Override
		public String toString() {
			return errDesc;
		}
	}
}
