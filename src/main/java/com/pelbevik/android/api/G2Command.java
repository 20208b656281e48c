/*
 * Hands a decoded G2Res reply's result and its single TrackVersion to the OnTrackResultListener
 * registered under the reply's sequence, then unregisters that listener. init creates the bean and
 * bufferToObject fills it, and action needs both done first because it reads the header sequence
 * from the bean.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G2Res;
import com.pelbevik.android.entity.input.TrackVersion;
import com.pelbevik.android.listener.OnTrackResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G2Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G2Command.class);
	private G2Res resBean;
	
	public G2Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G2 listener,"+"G2Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		TrackVersion  trackVersion = resBean.getTrackVersion();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if(obj!=null){
			OnTrackResultListener messageListener = (OnTrackResultListener)obj;
			// Unlike the array replies, the TrackVersion object is passed as is, without wrapping.
			messageListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),trackVersion);
			listenerManager.remove(sequence);
		 }	
		
	}

	@Override
	public void init() {
		this.resBean = new G2Res();
	}

}
