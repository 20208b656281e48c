/*
 * Decodes a Y24Res reply and completes the pending request under its header sequence, giving the
 * listener the result code, the message and the reply's video call id.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.Y24Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class Y24Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(Y24Command.class);

	private Y24Res resBean;

	public Y24Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);

	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call Y24 listener ");
		}

		short sequence = resBean.getHead().getSequence();
		// When no listener is stored under the sequence the reply is dropped; otherwise the
		// listener is called once and removed.
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnResultTListener<Long> listener = (OnResultTListener<Long>) obj;
			listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), resBean.getVideoCallId());
			listenerManager.remove(sequence);
		}

	}

	@Override
	public void init() {
		// Must run before bufferToObject, which fills this bean.
		resBean = new Y24Res();

	}

}
