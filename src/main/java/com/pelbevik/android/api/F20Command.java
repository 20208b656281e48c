/*
 * Handles the F20 reply. The packet is parsed into an F20Res, and the listener registered under
 * its sequence gets the result code and message, then is unregistered so it fires once.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F20Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class F20Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(F20Command.class);
	private F20Res resBean;

	public F20Command(AbstractCommData commData) {
		super(commData);
	}
	@Override
	public void init() {
		resBean = new F20Res();
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call F20 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		// A reply whose sequence has no registered listener is ignored, for example a second reply
		// after the listener was removed.
		if (obj != null) {
			OnResultListener listener = (OnResultListener) obj;
			listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}
	}

}
