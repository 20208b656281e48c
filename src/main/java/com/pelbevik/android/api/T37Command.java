/*
 * Decodes a pushed T37Req and hands the whole bean to the notice listener's onNoticeUserAction.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.T37Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T37Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(T37Command.class);

	/**
	 * init creates this bean empty and bufferToObject fills it, so init must come first; action
	 * only reads it.
	 */
	private T37Req reqBean;

	public T37Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call " + getClass().getSimpleName() + " listener");
		}
		INoticeListener listener = listenerManager.getNoticeListener();
		// The notice is dropped when no notice listener is registered.
		if (listener != null) {
			listener.onNoticeUserAction(reqBean);
		}
	}

	@Override
	public void init() {
		reqBean = new T37Req();
	}

}
