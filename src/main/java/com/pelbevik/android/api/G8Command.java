/*
 * Delivers a decoded G8Res reply, with its TrackVersion array, to the OnTrackResultListenerForArr
 * registered under the reply's sequence, then unregisters that listener. init creates the bean and
 * bufferToObject fills it, so action must run after both.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G8Res;
import com.pelbevik.android.entity.input.TrackVersion;
import com.pelbevik.android.listener.OnTrackResultListenerForArr;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G8Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G8Command.class);
	private G8Res resBean;
	
	public G8Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G8 listener,"+"G8Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		TrackVersion[] trackVersion = resBean.getTrackVersion();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if(obj!=null){
			OnTrackResultListenerForArr messageListener = (OnTrackResultListenerForArr)obj;
			// The TrackVersion array is the single row of a two-level array: two versions give an
			// outer length of 1 and a row length of 2.
			messageListener.onResponseForObjArr(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),new Object[][]{trackVersion});
			 listenerManager.remove(sequence);
		 }	
		
	}

	@Override
	public void init() {
		this.resBean = new G8Res();
	}

}
