/*
 * Decodes a reply into an O51Res. action logs, reads the reply's header sequence and passes it to
 * the listener manager's getListener, and makes no callback. init must create resBean before
 * bufferToObject and action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O51Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O51Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O51Command.class);
	
	private O51Res resBean;
	
	public O51Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O51 listener ");
		}
		
		short sequence = resBean.getHead().getSequence();
		listenerManager.getListener(sequence);
	}
	
	@Override
	public void init() {
		resBean = new O51Res();
	}
}
