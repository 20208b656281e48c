/*
 * Decodes a Y18Res reply and completes the pending request with the same header sequence by
 * passing only the result code and message to its OnResultListener.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.Y18Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class Y18Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(Y18Command.class);

	private Y18Res resBean;

	public Y18Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);

	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call Y18 listener ");
		}

		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnResultListener listener = (OnResultListener) obj;
			listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			// Because of this removal, a second reply with the same sequence finds no listener and
			// is ignored.
			listenerManager.remove(sequence);
		}

	}

	@Override
	public void init() {
		// Each init makes a new bean, which bufferToObject then fills.
		resBean = new Y18Res();

	}

}
