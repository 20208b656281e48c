/*
 * Delivers a decoded G24Res reply, with its TrackType array, to the OnTrackResultListenerForArr
 * registered under the reply's sequence, then unregisters that listener. init creates the bean,
 * bufferToObject fills it, and action reads it, so the three must run in that order.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G24Res;
import com.pelbevik.android.entity.input.TrackType;
import com.pelbevik.android.listener.OnTrackResultListenerForArr;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G24Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G24Command.class);
	private G24Res resBean;
	
	public G24Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	 
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G24 listener,"+"G24Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		TrackType[] trackType = resBean.getTrackType();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if(obj!=null){
			OnTrackResultListenerForArr messageListener = (OnTrackResultListenerForArr)obj;
			// The TrackType array becomes the one row of a two-level array: with four types, the
			// outer array has length 1 and row 0 has length 4.
			messageListener.onResponseForObjArr(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),new Object[][]{trackType});
			listenerManager.remove(sequence);
		 }	
		
	}

	@Override
	public void init() {
		this.resBean = new G24Res();
	}

}
