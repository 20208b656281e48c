/*
 * Delivers a decoded G10Res reply to its OnTrackResultListenerForArr. init creates the bean,
 * bufferToObject fills it from the buffer, and action looks up the listener by the reply's
 * sequence, hands it the result and track info, then unregisters it. Calling action or
 * bufferToObject before init fails on the null resBean.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G10Res;
import com.pelbevik.android.entity.input.TrackInfo;
import com.pelbevik.android.listener.OnTrackResultListenerForArr;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G10Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G10Command.class);
	private G10Res resBean;
	
	public G10Command(AbstractCommData commData) {
		super(commData);
	}

	

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	 
	}



	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G10 listener,"+"G10Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		TrackInfo[] trackInfo = resBean.getTrackInfo();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if(obj!=null){
			 OnTrackResultListenerForArr messageListener = (OnTrackResultListenerForArr)obj;
			 // The TrackInfo array is wrapped as the single row of a two-level array, so the
			 // listener reads it at index 0.
			 messageListener.onResponseForObjArr(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),new Object[][]{trackInfo});
			 listenerManager.remove(sequence);
		 }	
		
	}

	@Override
	public void init() {
		this.resBean = new G10Res();
	}

}
