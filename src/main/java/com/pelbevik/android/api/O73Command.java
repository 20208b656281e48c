/*
 * Decodes a reply holding only a result code and message and passes them to the result listener
 * stored under the reply's sequence. init must create resBean before bufferToObject fills it and
 * action reads it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O73Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O73Command extends AbstractCommand{
	
	public static Logger log = Logger.getLogger(O73Command.class);
	
	private O73Res resBean;
	
	public O73Command(AbstractCommData in) {
		super(in);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled())
			log.info("begin call O73 listener");

		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		int errcode = resBean.getResultCode();
		// With no listener for this sequence the reply is dropped; otherwise the listener is
		// called once and then removed.
		if (obj != null) {
			OnResultListener resultListener = (OnResultListener) obj;
			resultListener.onResponse(sequence, errcode, resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode stringEncode) {
		resBean.bufferToObject(buffer, stringEncode);
	}

	@Override
	public void init() {
		resBean = new O73Res();
	}

}
