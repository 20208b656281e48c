/*
 * Decodes a T32Res reply and reports it to the listener that waits on the reply's header sequence,
 * passing the whole bean as the result value. init creates the bean that bufferToObject fills and
 * action reads, so it must be called first.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.T32Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T32Command extends AbstractCommand {
	
	private static Logger log = Logger.getLogger(T32Command.class);
	
	private T32Res resBean;

	public T32Command(AbstractCommData commData) {
		super(commData);
	}


	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call"+getClass().getSimpleName()+" listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnResultTListener<T32Res> loginLster = (OnResultTListener<T32Res>) obj;
			loginLster.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg(), resBean);
			// Because the listener is removed after one call, a later reply with the same sequence
			// does not reach it again.
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void init() {
		resBean = new T32Res();
		
	}

}
