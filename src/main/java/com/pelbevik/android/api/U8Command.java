/*
 * Decodes a U8Res reply and completes the request that carries the same header sequence. The
 * result has only a code and a message, so the listener is a plain OnResultListener, and it is
 * removed once it has been called.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.U8Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class U8Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(U8Command.class);

	private U8Res resBean;

	public U8Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call U8 listener");
		}

		// The header sequence is the key under which the waiting listener is stored in the
		// listener manager.
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnResultListener listener = (OnResultListener) obj;
			listener.onResponse(sequence, resBean.getResultCode(), resBean
					.getResultCodeMsg());
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode encode) {
		resBean.bufferToObject(buffer, encode);

	}

	@Override
	public void init() {
		// init must run before bufferToObject and action, which both use this bean.
		resBean = new U8Res();

	}

}
