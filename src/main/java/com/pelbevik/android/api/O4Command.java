/*
 * Decodes an O4Res reply and passes its result code and message unchanged to the OnResultListener
 * keyed by the reply's sequence, then removes that key. Because bufferToObject and action both use
 * resBean, init has to run before them.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O4Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O4Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O4Command.class);
	
	private O4Res resBean;
	
	public O4Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O4 listener ");
		}
		
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null) {
			OnResultListener resultLster = (OnResultListener)obj;
			resultLster.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			// The key is removed only after onResponse returns, so if the callback throws, the
			// listener stays registered.
			listenerManager.remove(sequence);
		}
	}
	@Override
	public void init() {
		resBean = new O4Res();
	}

}
