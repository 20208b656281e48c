/*
 * Reports a G4Res reply's result code and message, with no payload, to the OnTrackResultListener
 * registered under the reply's sequence, then unregisters it. The bean comes from init and is
 * filled by bufferToObject, both before action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G4Res;
import com.pelbevik.android.listener.OnTrackResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G4Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G4Command.class);
	private G4Res resBean;
	
	public G4Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G4 listener,"+"G4Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		// When no listener is registered for the sequence, nothing beyond the optional log line
		// happens and the reply is dropped.
		if(obj!=null){
			OnTrackResultListener messageListener = (OnTrackResultListener)obj;
			messageListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
			// Runs only after onResponse returns normally.
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void init() {
		this.resBean = new G4Res();
	}
}
