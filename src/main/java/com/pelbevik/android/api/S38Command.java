/*
 * Decodes an S38 reply into an S38Res and reports its result code and message to the
 * OnResultListener pending on the header's sequence number. The bean exists only after init, so
 * init, bufferToObject and action must be called in that order.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.S38Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S38Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(S38Command.class);
	private S38Res resBean;

	public S38Command(AbstractCommData commData){
		super(commData);
	}
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encry) {
		resBean.bufferToObject(buf, encry);
	}

	@Override
	public void init() {
		resBean = new S38Res();
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call "+this.getClass().getSimpleName()+" listener");
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		// If no listener is registered for this sequence, for example because it was already
		// removed, the reply is ignored.
		if(obj != null){
			OnResultListener listener = (OnResultListener)obj;
			listener.onResponse(sequence,resBean.getResultCode(),resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}
	}
}
