/*
 * Handles an H66Res reply: the bean from init is filled by bufferToObject, and action sends its
 * result code and message to the OnResultListener registered for the reply's sequence number
 * before removing that registration.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.H66Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class H66Command extends AbstractCommand {

	private static Logger log = Logger
			.getLogger(H66Command.class);
	/**
	 * Only init assigns this, so it must run before decoding or dispatch.
	 */
	private H66Res resBean;

	public H66Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {

		if (log.isInfoEnabled()) {
			log.info("begin call H66 listener,H66Res->" + resBean.toString());
		}

		short seq = resBean.getHead().getSequence();
		Object listener = ListenerManager.getInstance().getListener(seq);

		// Without a matching listener the reply produces nothing beyond the log line.
		if (listener != null) {
			OnResultListener resultLister = (OnResultListener) listener;
			resultLister.onResponse(seq, resBean.getResultCode(),
					resBean.getResultCodeMsg());
			// Not reached if onResponse throws, so that entry would remain.
			listenerManager.remove(seq);
		}

	}

	@Override
	public void init() {
		resBean = new H66Res();
	}

}
