/*
 * Decodes an O32Res reply and reports its result to the OnResultListener registered for the header
 * sequence, rewriting one specific error code as success first. init must run before
 * bufferToObject and action, which both use resBean.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O32Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O32Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(O32Command.class);
	
	private O32Res resBean;
	
	public O32Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}
	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O32 listener ");
		}
		
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		int errCode = resBean.getResultCode();
		String errStr = resBean.getResultCodeMsg();
		if(obj != null) {
			
			// For example, code 2008 with a non-empty message reaches the listener as code 0 and
			// an empty string. Every other code and message passes through unchanged.
			if(errCode == 2008) {//该错误码按成功处理
				errCode = 0;
				errStr = "";
			}
			
			OnResultListener resultLster = (OnResultListener)obj;
			resultLster.onResponse(sequence, errCode, errStr);
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void init() {
		resBean = new O32Res();
	}

}
