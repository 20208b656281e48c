/*
 * Completes a request whose O55 reply carries only a result code and message. init creates the
 * O55Res and bufferToObject fills it. action then calls the generic OnResultListener registered
 * under the reply's sequence before removing it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O55Res;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O55Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O55Command.class);
	private O55Res resBean;

	public O55Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call O55 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			// The cast assumes whatever was registered for this sequence is an OnResultListener;
			// any other type throws ClassCastException here.
			OnResultListener resultLster = (OnResultListener) obj;
			resultLster.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}
	}

	public void init() {
		resBean = new O55Res();
	}
	

}
