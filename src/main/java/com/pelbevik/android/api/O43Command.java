/*
 * Handles an O43 reply. The bytes are decoded into an O43Res, and action passes its result code,
 * message and user-status list to the OnGetGroupMemberListener registered for the header sequence.
 * If no listener is registered under that sequence, the reply is only logged and dropped.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O43Res;
import com.pelbevik.android.listener.OnGetGroupMemberListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class O43Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O43Command.class);
	private O43Res resBean;


	public O43Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call O43 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnGetGroupMemberListener resultLster = (OnGetGroupMemberListener) obj;
			resultLster.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg(),resBean.getUserStatusArr()==null?
							null:Arrays.asList(resBean.getUserStatusArr()));
			// Unregistering comes after onResponse returns, so an exception thrown by the callback
			// leaves the entry in place.
			listenerManager.remove(sequence);
		}
	}

	public void init() {
		resBean = new O43Res();
	}

}
