/*
 * Decodes an S2 reply into an S2Res and reports its result code and message to the OnHeartListener
 * waiting on the reply's sequence. init must run before bufferToObject, and both must run before
 * action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.S2Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnHeartListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S2Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(S2Command.class);
	private S2Res resBean;
	
	public S2Command(AbstractCommData commData){
		super(commData);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call S2 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null){
			OnHeartListener resultLster = (OnHeartListener)obj;
			resultLster.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			// Removing the entry after the callback makes it one-shot, so a second reply with the
			// same sequence finds no listener and is ignored.
			listenerManager.remove(sequence);
		}
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encry) {
		resBean.bufferToObject(buf, encry);
	}

	@Override
	public void init() {
		resBean = new S2Res();
	}



}
