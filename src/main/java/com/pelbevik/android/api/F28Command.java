/*
 * Handles the F28 reply. The packet is parsed into an F28Res, and the listener registered under
 * its sequence receives a code and message, then is unregistered.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F28Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class F28Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(F28Command.class);
	private F28Res resBean;

	public F28Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void init() {
		resBean = new F28Res();
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call F28 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		int code=resBean.getResultCode();
		String msg=resBean.getResultCodeMsg();
		if (obj != null) {
			OnResultListener listener = (OnResultListener) obj;
			// Result code 706 is reported as success, code 0 with an empty message. Any other
			// code, including 0 itself, passes through unchanged.
			if(resBean.getResultCode()==706){
				code=0;
				msg="";
			}
			listener.onResponse(sequence, code, msg);
			// Removing the listener after the call means each sequence is answered once.
			listenerManager.remove(sequence);
		}
	}

}
