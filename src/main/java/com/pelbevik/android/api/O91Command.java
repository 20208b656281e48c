/*
 * Reports a decoded reply's result code and message to the result listener registered under its
 * sequence, then unregisters it. resBean exists only after init, so init comes before
 * bufferToObject and action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O91Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O91Command extends AbstractCommand {

	private static Logger    log      = Logger.getLogger(O91Command.class);

	private O91Res  resBean;

	public O91Command(AbstractCommData in) {
		super(in);
	}

	
	public void bufferToObject(ByteBuffer buffer,StringEncode stringEncode)  {
		resBean.bufferToObject(buffer,stringEncode);
	}


	@Override
	public void action() {
		
		if (log.isInfoEnabled())
			log.info("begin call O91 listener ");
		
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null){
			// The cast expects whoever registered this sequence to have supplied an
			// OnResultListener; any other type raises ClassCastException here.
			OnResultListener resultLster = (OnResultListener) obj;
			resultLster.onResponse(sequence,resBean.getResultCode(),resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}	 

	}


	public void init() {
		resBean = new O91Res();
	}
	
	
	
}
