/*
 * Decodes a T22 reply and hands the full T22Res, together with its result code and message, to the
 * listener pending on the reply's sequence. The bean is created in init, so init, bufferToObject
 * and action must be called in that order.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.T22Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T22Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(T22Command.class);
	private T22Res resBean;

	public T22Command(AbstractCommData commData){
		super(commData);
	}
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encry) {
		resBean.bufferToObject(buf, encry);
	}

	@Override
	public void init() {
		resBean = new T22Res();
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call "+this.getClass().getSimpleName()+" listener");
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null){
			// The generic part of the cast is unchecked, so a listener registered for a different
			// payload fails only when it uses the bean.
			OnResultTListener<T22Res> listener = (OnResultTListener<T22Res>)obj;
			
			listener.onResponse(sequence,resBean.getResultCode(),resBean.getResultCodeMsg(),resBean);	
			listenerManager.remove(sequence);			
		}

	}

}
