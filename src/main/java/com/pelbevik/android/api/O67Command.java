/*
 * Hands a decoded O67 reply, the position records for a date query, to the
 * OnGetTrailsByDateListener registered for its sequence, then drops that registration. init
 * creates the O67Res that bufferToObject fills and action reads, so it has to run first.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O67Res;
import com.pelbevik.android.listener.OnGetTrailsByDateListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class O67Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O67Command.class);

	private O67Res resBean;


	public O67Command(AbstractCommData commData) {
		super(commData);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call O67 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnGetTrailsByDateListener listener = (OnGetTrailsByDateListener) obj;
			resBean.getResultCode();
			resBean.getResultCodeMsg();
			resBean.getPosInfos();
			// A null position array becomes a null argument; otherwise the listener gets a
			// fixed-size list backed by that array.
			listener.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg(),resBean.getPosInfos()==null?null:
						Arrays.asList(resBean.getPosInfos()));
			listenerManager.remove(sequence);
		}

	}


	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf,encode);

	}

	
	public void init() {
		resBean = new O67Res();

	}

}
