/*
 * Decodes a Y28 response from a byte buffer into a Y28Res and hands its result code and message to
 * the OnResultListener registered under the response's sequence number. The methods must run in
 * the order init, bufferToObject, action, because resBean stays null until init and action reads
 * the header that bufferToObject filled.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.Y28Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class Y28Command extends AbstractCommand{
	
	public Y28Command(AbstractCommData cd) {
		super(cd);
	}
	
	private static Logger log = Logger.getLogger(Y28Command.class);
	private Y28Res resBean;

	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode stringEncode) {		
		this.resBean.bufferToObject(buffer, stringEncode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call Y28 listener ");
		short squenceId=resBean.getHead().getSequence();
		// The sequence number links this response to a listener stored for the matching request.
		// If none is stored, the response is dropped without any callback.
		Object objectListener=listenerManager.getListener(squenceId);
		if(objectListener!=null)
		{
			OnResultListener listener=(OnResultListener)objectListener;
			listener.onResponse(squenceId, resBean.getResultCode(),resBean.getResultCodeMsg());
			// The entry is removed only after the callback returns, so the listener is dropped
			// once it has been answered.
			listenerManager.remove(squenceId);
		}
	}

	@Override
	public void init() {
		resBean=new Y28Res();
	}

}
