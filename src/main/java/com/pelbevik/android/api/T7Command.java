/*
 * Decodes a pushed T7Req and passes the whole bean to onNOticeTreasureLastChanceUser on the notice
 * listener.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.T7Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T7Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(T7Command.class);

	/**
	 * init sets this bean, bufferToObject fills it and action reads it, so a call made before init
	 * finds it null.
	 */
	private T7Req reqBean;

	public T7Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call T7 listener");
		}
		INoticeListener listener = listenerManager.getNoticeListener();

		// Nothing is delivered when no notice listener is registered.
		if (listener != null) {
			listener.onNOticeTreasureLastChanceUser(reqBean);

		}

	}

	@Override
	public void init() {
		reqBean = new T7Req();
	}

}
