/*
 * Decodes a reply into an O16Res and hands its result to the OnResultListener registered under the
 * reply's header sequence. init creates the empty bean, bufferToObject fills it from the buffer,
 * and action reads it. init must therefore run first, or both later calls dereference a null
 * field.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O16Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O16Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(O16Command.class);
	
	private O16Res resBean;
	
	public O16Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}
	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O16 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		int errCode = resBean.getResultCode();
		String errStr = resBean.getResultCodeMsg();
		if(obj != null) {
			OnResultListener resultLster = (OnResultListener)obj;
			// For example, a reply with code 2007 reaches the listener as code 0 with an empty
			// message, whatever message it carried.
			if(errCode == 2007) {//该错误码按成功处理
				errCode = 0;
				errStr = "";
			}
			resultLster.onResponse(sequence, errCode, errStr);
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void init() {
		resBean = new O16Res();
	}
}
