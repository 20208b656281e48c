/*
 * Reports a G12Res reply's result code and message, with no payload, to the OnTrackResultListener
 * registered under the reply's sequence, then unregisters that listener. The bean is created by
 * init and filled by bufferToObject, so both must run before action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G12Res;
import com.pelbevik.android.listener.OnTrackResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G12Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G12Command.class);
	private G12Res resBean;
	
	public G12Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G12 listener,"+"G12Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		// With no listener for the sequence, the reply is dropped.
		if(obj!=null){
			 OnTrackResultListener messageListener = (OnTrackResultListener)obj;
			 messageListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			 // Runs only after onResponse returns, so a listener that throws stays registered.
			 listenerManager.remove(sequence);
		 }	
		
	}

	@Override
	public void init() {
		this.resBean = new G12Res();
	}

}
