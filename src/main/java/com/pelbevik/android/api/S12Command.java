/*
 * Completes an S12 request with a plain success-or-failure outcome. The decoded result code and
 * message go to the OnResultListener stored under the reply's sequence, which is then removed so a
 * repeated reply with the same sequence finds no listener.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.S12Res;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S12Command extends AbstractCommand{
	private static Logger log = Logger.getLogger(S12Command.class);
	/**
	 * Assigned by init; until then both bufferToObject and action would throw
	 * NullPointerException.
	 */
	private S12Res resBean;
	public S12Command(AbstractCommData commData) {
		super(commData);
	}
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call S12 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnResultListener resultLster = (OnResultListener) obj;
			resultLster.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg());
			listenerManager.remove(sequence);			
		}

	}
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
		
	}
	@Override
	public void init() {
		resBean = new S12Res();
		
	}
	

}
