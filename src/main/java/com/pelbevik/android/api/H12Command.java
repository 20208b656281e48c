/*
 * Handles the H12 reply. The packet is parsed into an H12Res and logged at info level, and the
 * listener registered under its sequence gets the result code and message once before being
 * unregistered.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.H12Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class H12Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(H12Command.class);
	private H12Res resBean;

	public H12Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void init() {
		resBean = new H12Res();
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		resBean.bufferToObject(buf,encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			// The toString() text is only built when info logging is on.
			log.info("begin call H12 listener,H12Res->" + resBean.toString());
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		// A reply with no registered listener is ignored.
		if (obj != null) {
			OnResultListener listener = (OnResultListener) obj;
			listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}
	}
	
}
