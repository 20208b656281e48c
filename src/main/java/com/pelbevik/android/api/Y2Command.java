/*
 * Decodes a Y2 response into a Y2Res and passes its result code, message and video call id to the
 * listener registered under the response's sequence number. The steps run in the order init,
 * bufferToObject, action, since resBean is created only in init and action reads the header that
 * bufferToObject filled.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.Y2Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class Y2Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(Y2Command.class);
	private Y2Res resBean;

	public Y2Command(AbstractCommData cd) {
		super(cd);
	}


	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode stringEncode) {		
		this.resBean.bufferToObject(buffer, stringEncode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call Y2 listener ");
		short squenceId=resBean.getHead().getSequence();
		Object objectListener=listenerManager.getListener(squenceId);
		if(objectListener!=null)
		{
			// The stored listener is cast unchecked to OnResultTListener<Long>. Its extra argument
			// is the long call id from getVideoCallId.
			OnResultTListener<Long> listener=(OnResultTListener<Long>)objectListener;
			listener.onResponse(squenceId, resBean.getResultCode(),resBean.getResultCodeMsg(),resBean.getVideoCallId());
			listenerManager.remove(squenceId);
		}
	}

	@Override
	public void init() {
		resBean=new Y2Res();
	}

}
