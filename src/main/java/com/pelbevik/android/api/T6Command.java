/*
 * Decodes a T6Res reply and completes the pending request with the same sequence. The listener
 * found under that sequence gets the result code, the message and the whole bean, and is then
 * unregistered.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.T6Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T6Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(T6Command.class);

	private T6Res resBean;

	public T6Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call T6 listener");
		}

		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			// The registered object must be an OnResultTListener, or this cast throws
			// ClassCastException.
			OnResultTListener<T6Res> listener = (OnResultTListener<T6Res>) obj;
			listener.onResponse(sequence, resBean.getResultCode(), resBean
					.getResultCodeMsg(), resBean);
			listenerManager.remove(sequence);
		}

	}

	@Override
	public void init() {
		// init must precede bufferToObject and action, which both use this bean.
		resBean = new T6Res();

	}

}
