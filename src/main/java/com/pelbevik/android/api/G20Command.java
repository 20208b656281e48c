/*
 * Reports a G20Res reply's result code and message, with no payload, to the OnTrackResultListener
 * registered under the reply's sequence, then unregisters it. The bean must be created by init and
 * filled by bufferToObject before action runs.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G20Res;
import com.pelbevik.android.listener.OnTrackResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G20Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G20Command.class);
	private G20Res resBean;
	
	public G20Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	 
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			// The whole bean is turned into text only when info logging is on, so toString costs
			// nothing otherwise.
			log.info("begin call G20 listener,"+"G20Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if(obj!=null){
			OnTrackResultListener messageListener = (OnTrackResultListener)obj;
			messageListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			listenerManager.remove(sequence);
		 }	
		
	}

	@Override
	public void init() {
		this.resBean = new G20Res();
	}

}
