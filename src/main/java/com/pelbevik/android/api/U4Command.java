/*
 * Handles a U4 reply as a plain result. The U4Res is decoded from the buffer, its result code and
 * message are given to the OnResultListener stored for the header sequence, and the registration
 * is then dropped.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.U4Res;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class U4Command  extends AbstractCommand{
	private static Logger log = Logger.getLogger(U4Command.class);
	private U4Res resBean;

	
	public U4Command(AbstractCommData commData) {
		super(commData);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call U4 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		// If no listener is registered for the sequence, the reply is logged and ignored.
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
		resBean = new U4Res();
		
	}
	



}
