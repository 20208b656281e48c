/*
 * Hands a decoded G18Res reply's result and download count to the OnTrackResultListener registered
 * under the reply's sequence, then unregisters that listener. init creates the bean,
 * bufferToObject fills it, and action reads it, in that order.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G18Res;
import com.pelbevik.android.listener.OnTrackResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G18Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G18Command.class);
	private G18Res resBean;
	
	public G18Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	 
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G18 listener,"+"G18Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		int downloads = resBean.getDownloads();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if(obj!=null){
			// If a listener of another type is stored under this sequence, the cast throws
			// ClassCastException, and that listener is then not removed.
			OnTrackResultListener messageListener = (OnTrackResultListener)obj;
			messageListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), downloads);
			listenerManager.remove(sequence);
		 }	
		
	}

	@Override
	public void init() {
		this.resBean = new G18Res();
	}

}
