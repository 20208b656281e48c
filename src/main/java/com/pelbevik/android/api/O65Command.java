/*
 * Decodes a reply carrying hot keywords and delivers it to the listener registered under the
 * reply's sequence number. init creates the reply bean, bufferToObject fills it from the buffer
 * and action dispatches it; the later two dereference resBean, so init must run first or they
 * throw NullPointerException.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O65Res;
import com.pelbevik.android.entity.output.HotKeyWord;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class O65Command extends AbstractCommand {

	private static Logger    log      = Logger.getLogger(O65Command.class);

	private O65Res  resBean;

	public O65Command(AbstractCommData in) {
		super(in);
	}

	
	public void bufferToObject(ByteBuffer buffer,StringEncode stringEncode)  {
		resBean.bufferToObject(buffer,stringEncode);
	}


	@Override
	public void action() {
		
		if (log.isInfoEnabled())
			log.info("begin call O65 listener ");
		
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null){
			@SuppressWarnings("unchecked")
			OnResultTListener<List<HotKeyWord>> resultLster = (OnResultTListener<List<HotKeyWord>>) obj;
			// A null keyword array reaches the listener as null; otherwise Arrays.asList wraps it
			// in a fixed-size list.
			resultLster.onResponse(sequence,resBean.getResultCode(),resBean.getResultCodeMsg(),
					resBean.getHotKeyWords()==null?null:Arrays.asList(resBean.getHotKeyWords()));
			// Removing the entry makes the callback one-shot: another reply with the same sequence
			// finds no listener.
			listenerManager.remove(sequence);
		}	 

	}


	public void init() {
		resBean = new O65Res();
	}
	
	
	
}
