/*
 * Passes a decoded G14Res reply, with its array of track ids, to the OnTrackResultListener
 * registered under the reply's sequence, then unregisters that listener. init creates the bean and
 * bufferToObject fills it, both before action reads it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G14Res;
import com.pelbevik.android.listener.OnTrackResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G14Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G14Command.class);
	private G14Res resBean;
	
	public G14Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G14 listener,"+"G14Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		long[] trackId = resBean.getTrackId();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if(obj!=null){
			OnTrackResultListener messageListener = (OnTrackResultListener)obj;
			// The whole long[] is the sole element of a one-element Object array, so the listener
			// gets the ids at index 0 rather than one element per id.
			messageListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),new Object[]{trackId});
			listenerManager.remove(sequence);
		 }	
		
	}

	@Override
	public void init() {
		this.resBean = new G14Res();
	}

}
