/*
 * Reports an O10 response to the plain OnResultListener registered under its sequence number,
 * passing only the result code and message. That listener is then unregistered so it runs once,
 * and a response whose sequence has no listener is ignored. bufferToObject must decode the O10Res
 * before action reads its head.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O10Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O10Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O10Command.class);
	private O10Res resBean;

	public O10Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call O10 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			// If a listener of any other type is registered under this sequence, this cast throws
			// ClassCastException.
			OnResultListener resultLster = (OnResultListener) obj;
			resultLster.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}
	}

	public void init() {
		resBean = new O10Res();
	}

}
