/*
 * Decodes an O34Res reply and forwards its result code and message as they are to the
 * OnResultListener stored under the reply's sequence, then deletes that entry. init must run
 * first, since bufferToObject and action both dereference resBean.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O34Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O34Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O34Command.class);

	private O34Res resBean;

	public O34Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O34 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null) {
			// The cast assumes the object registered for this sequence implements
			// OnResultListener; any other type throws ClassCastException here.
			OnResultListener resultLster = (OnResultListener)obj;
			resultLster.onResponse(sequence, resBean.getResultCode(), 
					resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void init() {
		resBean = new O34Res();
		
	}
}
