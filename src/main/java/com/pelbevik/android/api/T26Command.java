/*
 * Decodes a T26 reply and passes the entire T26Res, plus its result code and message, to the
 * listener registered under the reply's sequence. init has to run first, because bufferToObject
 * and action both use the bean it creates.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.T26Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T26Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(T26Command.class);
	private T26Res resBean;

	public T26Command(AbstractCommData commData){
		super(commData);
	}
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encry) {
		resBean.bufferToObject(buf, encry);
	}

	@Override
	public void init() {
		resBean = new T26Res();
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call "+this.getClass().getSimpleName()+" listener");
		
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null){
			OnResultTListener<T26Res> listener = (OnResultTListener<T26Res>) obj;
			
			listener.onResponse(sequence,resBean.getResultCode(),resBean.getResultCodeMsg(),resBean);	
			// Removing the entry after the callback keeps it one-shot, so a later reply with the
			// same sequence finds nothing and is ignored.
			listenerManager.remove(sequence);			
		}
	}

}
