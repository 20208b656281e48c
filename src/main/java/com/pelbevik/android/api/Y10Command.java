/*
 * Decodes a Y10Res reply and reports its result code and message to the OnResultListener stored
 * under the reply's header sequence. It then removes that listener so it is not called again.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.Y10Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class Y10Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(Y10Command.class);

	private Y10Res resBean;

	public Y10Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);

	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call Y10 listener ");
		}

		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		// A reply whose sequence has no listener, for example one already removed, is ignored.
		if (obj != null) {
			OnResultListener listener = (OnResultListener) obj;
			listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}

	}

	@Override
	public void init() {
		// init must run first, because bufferToObject and action both use this bean.
		resBean = new Y10Res();

	}

}
