/*
 * Completes a U2 request. The decoded result code and message go to the OnResultListener
 * registered under the reply's sequence number, after which that entry is removed so it is not
 * called again for a later reply with that sequence.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.U2Res;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class U2Command extends AbstractCommand{
	private static Logger log = Logger.getLogger(U2Command.class);
	/**
	 * Created by init; both bufferToObject and action need init to have run first.
	 */
	private U2Res resBean;

	
	public U2Command(AbstractCommData commData) {
		super(commData);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call U2 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnResultListener resultListener = (OnResultListener) obj;
			resultListener.onResponse(sequence, resBean.getResultCode(), resBean
					.getResultCodeMsg());
			listenerManager.remove(sequence);			
		}

	}


	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
		
	}


	public void init() {
		resBean = new U2Res();
		
	}

}
