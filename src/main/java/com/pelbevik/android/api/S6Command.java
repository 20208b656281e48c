/*
 * Decodes an S6 reply into an S6Res and gives its result code and message to the OnResultListener
 * registered under the reply's sequence. init, bufferToObject and action must run in that order,
 * because the bean is created in init.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.S6Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S6Command extends AbstractCommand {

	private static Logger log  = Logger.getLogger(S6Command.class);
	private S6Res resBean;
	
	public S6Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call S6 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null){		
			OnResultListener resultLster = (OnResultListener)obj;
			resultLster.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			// Removal follows the callback, so each pending listener is called at most once for
			// its sequence.
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encry) {
		resBean.bufferToObject(buf, encry);
	}

	@Override
	public void init() {
		resBean = new S6Res();
	}

}
