/*
 * Decodes an O28Res reply and passes its result code and message, with no remapping, to the
 * OnResultListener keyed by the reply's sequence, then removes that key. init must precede
 * bufferToObject and action, because both use resBean.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O28Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O28Command extends AbstractCommand {
	
	private static Logger log = Logger.getLogger(O28Command.class);

	private O28Res resBean;

	public O28Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O28 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null) {
			OnResultListener resultLster = (OnResultListener)obj;
			resultLster.onResponse(sequence, resBean.getResultCode(), 
					resBean.getResultCodeMsg());
			// Removing the entry afterwards means each sequence's listener fires at most once
			// through this path.
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void init() {
		resBean = new O28Res();
	}

}
