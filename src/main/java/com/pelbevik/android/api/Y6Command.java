/*
 * Decodes a Y6 response into a Y6Res and reports its result code and message to the
 * OnResultListener stored under the response's sequence number. init must run first to create
 * resBean, then bufferToObject to fill it, then action to dispatch it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.Y6Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class Y6Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(Y6Command.class);
	private Y6Res resBean;

	public Y6Command(AbstractCommData cd) {
		super(cd);
	}


	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode stringEncode) {		
		this.resBean.bufferToObject(buffer, stringEncode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call Y6 listener ");
		short squenceId=resBean.getHead().getSequence();
		// With no listener stored for this sequence number, the decoded result is dropped.
		// Otherwise the entry is removed after the callback, so it is answered once.
		Object objectListener=listenerManager.getListener(squenceId);
		if(objectListener!=null)
		{
			OnResultListener listener=(OnResultListener)objectListener;
			listener.onResponse(squenceId, resBean.getResultCode(),resBean.getResultCodeMsg());
			listenerManager.remove(squenceId);
		}
	}

	@Override
	public void init() {
		resBean=new Y6Res();
	}


}
