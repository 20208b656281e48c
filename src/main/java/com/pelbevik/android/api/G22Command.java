/*
 * Passes a decoded G22Res reply and its array of posid values to the OnTrackResultListener
 * registered under the reply's sequence, then unregisters that listener. init creates the bean and
 * bufferToObject fills it before action reads it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G22Res;
import com.pelbevik.android.listener.OnTrackResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G22Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G22Command.class);
	private G22Res resBean;
	
	public G22Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G22 listener,"+"G22Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		long[] posid = resBean.getPosid();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if(obj!=null){
			OnTrackResultListener messageListener = (OnTrackResultListener)obj;
			// The long[] is wrapped whole as element 0 of a one-element Object array, so a reply
			// with three ids still gives an array of length one.
			messageListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),new Object[]{posid});
			listenerManager.remove(sequence);
		 }	
		
	}

	@Override
	public void init() {
		this.resBean = new G22Res();
	}

}
