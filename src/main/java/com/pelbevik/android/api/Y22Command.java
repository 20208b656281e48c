/*
 * Decodes a Y22Res reply and completes the request with the same header sequence. It hands the
 * listener the result code, the message and the reply's stream id as its value.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.Y22Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class Y22Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(Y22Command.class);

	private Y22Res resBean;

	public Y22Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);

	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call Y22 listener ");
		}

		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			// The stored listener must be an OnResultTListener, and the cast does not check the
			// Long type argument.
			OnResultTListener<Long> listener = (OnResultTListener<Long>) obj;
			listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), resBean.getStreamId());
			listenerManager.remove(sequence);
		}

	}

	@Override
	public void init() {
		// init must precede bufferToObject and action.
		resBean = new Y22Res();

	}

}
