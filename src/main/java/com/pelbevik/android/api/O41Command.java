/*
 * Decodes an O41 reply and hands it to the OnSearchGroupListener registered under the reply's
 * header sequence, then unregisters that listener so it fires only once. init must run before
 * bufferToObject and action, because both dereference resBean, which stays null until init creates
 * it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O41Res;
import com.pelbevik.android.listener.OnSearchGroupListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class O41Command extends AbstractCommand{
	private static Logger log = Logger.getLogger(O41Command.class);
	private O41Res resBean;
	
	
	public O41Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call O41 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnSearchGroupListener resultLster = (OnSearchGroupListener) obj;
			// A null group-info array reaches the listener as null; otherwise Arrays.asList wraps
			// it as a fixed-size list view of the array.
			resultLster.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg(), 
					resBean.getGroupInfoArr()==null?null:Arrays.asList(resBean.getGroupInfoArr()));
			listenerManager.remove(sequence);
		}
	}

	public void init() {
		resBean = new O41Res();
	}
		
}
