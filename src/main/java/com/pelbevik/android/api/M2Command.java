/*
 * Routes an M2 response to the OnResultTListener registered under its sequence number. The
 * listener receives the result code, the message and the whole decoded M2Res, and is then
 * unregistered so it runs once. A response with no matching listener is ignored.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.M2Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class M2Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(M2Command.class);
	private M2Res resBean;

	public M2Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call M2 listener,M2Res->" + resBean.toString());
		}
		short sequence = resBean.getHead().getSequence();
		// The unchecked cast below assumes this sequence was registered with an OnResultTListener
		// of M2Res; any other type fails with ClassCastException.
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if (obj != null) {
			OnResultTListener<M2Res> messageListener = (OnResultTListener<M2Res>) obj;
			messageListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), resBean);
			listenerManager.remove(sequence);
		}
	}

	public void init() {
		resBean = new M2Res();
	}

}
