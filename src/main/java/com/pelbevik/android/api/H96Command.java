/*
 * Routes an H96Res reply to its caller: the bean from init is filled by bufferToObject, and action
 * reports its result code and message to the OnResultListener registered under the reply's
 * sequence number, then removes that entry.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.H96Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class H96Command extends AbstractCommand {

	private static Logger log = Logger
			.getLogger(H96Command.class);
	/**
	 * Assigned by init; bufferToObject and action both dereference it.
	 */
	private H96Res resBean;

	public H96Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {

		if (log.isInfoEnabled()) {
			log.info("begin call H96 listener,H96Res->" + resBean.toString());
		}

		short seq = resBean.getHead().getSequence();
		Object listener = ListenerManager.getInstance().getListener(seq);

		// With no listener for this sequence the reply is only logged.
		if (listener != null) {
			OnResultListener resultLister = (OnResultListener) listener;
			resultLister.onResponse(seq, resBean.getResultCode(),
					resBean.getResultCodeMsg());
			// Not reached if the callback throws, leaving it registered.
			listenerManager.remove(seq);
		}

	}

	@Override
	public void init() {
		resBean = new H96Res();
	}

}
