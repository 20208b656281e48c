/*
 * Hands a decoded G16Res reply's result and tag id to the OnTrackResultListener registered under
 * the reply's sequence, then unregisters that listener. init must create the bean and
 * bufferToObject must fill it before action reads the sequence, code and tag id.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G16Res;
import com.pelbevik.android.listener.OnTrackResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G16Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G16Command.class);
	private G16Res resBean;
	
	public G16Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G16 listener,"+"G16Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		long tagId = resBean.getTagId();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		// The tag id is read before the lookup but used only when a listener is found; otherwise
		// the reply is dropped.
		if(obj!=null){
			OnTrackResultListener messageListener = (OnTrackResultListener)obj;
			messageListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),tagId);
			listenerManager.remove(sequence);
		 }			
	}

	@Override
	public void init() {
		this.resBean = new G16Res();
	}

}
