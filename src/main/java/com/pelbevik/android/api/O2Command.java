/*
 * Delivers a decoded O2Res reply, with its group info, to the OnCreateGroupListener registered
 * under the reply's sequence, then unregisters that listener. init creates the bean and
 * bufferToObject fills it from the buffer before action reads it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O2Res;
import com.pelbevik.android.listener.OnCreateGroupListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O2Command extends AbstractCommand{
	private static Logger log = Logger.getLogger(O2Command.class);
	private O2Res resBean;
	
	public O2Command(AbstractCommData commData) {
		super(commData);
	}
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf,encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
            // The group info is concatenated into the message only when info logging is enabled.
            log.info("begin call O2 listener"+ this.resBean.getGroupInfo());
     }
     short sequence = this.resBean.getHead().getSequence();
     Object obj = listenerManager.getListener(sequence);
     // Without a registered listener, the reply is dropped.
     if(obj!=null){
     	OnCreateGroupListener groupLster = (OnCreateGroupListener)obj;
     	groupLster.onResponse(sequence, this.resBean.getResultCode(), this.resBean.getResultCodeMsg(),this.resBean.getGroupInfo());
     	listenerManager.remove(sequence);
     }
	}

	@Override
	public void init() {
		this.resBean=new O2Res();
	} 
	
	

}
