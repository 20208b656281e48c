/*
 * Routes a decoded O61 reply, holding users' last active times, to the OnGetLastActiveTimeListener
 * registered under the header sequence, then clears that registration. When nothing is registered
 * for the sequence, no callback happens and the registry is left untouched.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O61Res;
import com.pelbevik.android.listener.OnGetLastActiveTimeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 最近活动时间查询结果处理类
 * 
 * 
 */
public class O61Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O61Command.class);

	/**
	 * Set only by init; calling bufferToObject or action before init throws NullPointerException.
	 */
	private O61Res resBean;

	
	public O61Command(AbstractCommData commData) {
		super(commData);
	}


	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);

	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call O61 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnGetLastActiveTimeListener listener = (OnGetLastActiveTimeListener) obj;
			// A null status array yields a null list; a non-null array is viewed through
			// Arrays.asList.
			listener.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg(),resBean.getUserStatus()==null?null:
					Arrays.asList(resBean.getUserStatus()));
			listenerManager.remove(sequence);
		}

	}

	
	public void init() {
		resBean = new O61Res();

	}

}
