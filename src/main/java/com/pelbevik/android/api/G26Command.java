/*
 * Delivers a decoded G26Res reply, with its TrackTag array, to the OnTrackResultListenerForArr
 * registered under the reply's sequence, then unregisters that listener. action reads the bean
 * that init creates and bufferToObject fills, so it must run after both.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G26Res;
import com.pelbevik.android.entity.input.TrackTag;
import com.pelbevik.android.listener.OnTrackResultListenerForArr;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G26Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G26Command.class);
	private G26Res resBean;
	
	public G26Command(AbstractCommData commData) {
		super(commData);
	}

	
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	 
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G26 listener,"+"G10Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		TrackTag[] trackTag = resBean.getTrackTag();
		// The reply header's sequence is the only key used to find and later remove the listener.
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if(obj!=null){
			OnTrackResultListenerForArr messageListener = (OnTrackResultListenerForArr)obj;
			// A null TrackTag array still yields a one-row outer array whose row 0 is null.
			messageListener.onResponseForObjArr(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),new Object[][]{trackTag});
			 listenerManager.remove(sequence);
		 }	
		
	}

	@Override
	public void init() {
		this.resBean = new G26Res();
	}

}
