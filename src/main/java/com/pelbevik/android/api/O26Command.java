/*
 * Decodes an O26Res reply and relays its result code and message unchanged to the OnResultListener
 * registered under the reply's sequence, then unregisters it. init creates resBean, which
 * bufferToObject and action both require, so it must be called first.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O26Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O26Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(O26Command.class);
	
	private O26Res resBean;
	
	public O26Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}
	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O26 listener ");
		}
		
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		// If no listener exists for the sequence, for instance because it was already removed, the
		// reply is not delivered anywhere.
		if(obj != null) {
			OnResultListener resultLster = (OnResultListener)obj;
			resultLster.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}
	}
	
	@Override
	public void init() {
		resBean = new O26Res();
	}

}
