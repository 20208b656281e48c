/*
 * Decodes an O59Res reply and reports its result code and message to the OnResultListener stored
 * under the reply's header sequence, removing that entry afterwards. action is declared before
 * bufferToObject here, but both need init to have assigned resBean first.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O59Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O59Command extends AbstractCommand {

	public static Logger log = Logger.getLogger(O59Command.class);

	private O59Res resBean;

	public O59Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call O59 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		// The code is read before the null check and passed on unchanged; no value is remapped to
		// success here.
		int errcode = resBean.getResultCode();
		if (obj != null) {
			OnResultListener listener = (OnResultListener) obj;
			listener.onResponse(sequence, errcode, resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void init() {
		resBean = new O59Res();
	}

}
