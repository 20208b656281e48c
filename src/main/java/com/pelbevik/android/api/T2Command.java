/*
 * Decodes a T2Res reply and completes the request it answers. action takes the sequence from the
 * reply header and finds the listener registered under it. It passes that listener the result
 * code, the message and the bean's huntTreasureStatus, then unregisters it. init must come before
 * bufferToObject and action, since both use the bean it creates.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.HuntTreasureStatus;
import com.pelbevik.android.entity.input.T2Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T2Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(T2Command.class);

	private T2Res resBean;

	public T2Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call T2 listener");
		}

		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		// A reply with no listener for its sequence is ignored.
		if (obj != null) {
			OnResultTListener<HuntTreasureStatus> loginLster = (OnResultTListener<HuntTreasureStatus>) obj;
			loginLster.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg(), resBean.huntTreasureStatus);
			listenerManager.remove(sequence);
		}

	}

	@Override
	public void init() {
		resBean = new T2Res();

	}

}
