/*
 * Decodes a Y14Res reply and reports its result code and message to the OnResultListener waiting
 * on the header sequence, then unregisters that listener.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.Y14Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class Y14Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(Y14Command.class);

	private Y14Res resBean;

	public Y14Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);

	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call Y14 listener ");
		}

		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			// The cast needs an OnResultListener stored under this sequence; any other type throws
			// ClassCastException.
			OnResultListener listener = (OnResultListener) obj;
			listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}

	}

	@Override
	public void init() {
		// init creates a fresh bean each time and must precede bufferToObject and action, since
		// both read or fill it.
		resBean = new Y14Res();

	}

}
