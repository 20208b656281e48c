/*
 * Delivers a decoded G6Res reply, with its TrackSimpleInfo array, to the
 * OnTrackResultListenerForArr registered under the reply's sequence, then unregisters that
 * listener. init creates the bean and bufferToObject fills it. action reads both the header
 * sequence and the payload, so it must come last.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G6Res;
import com.pelbevik.android.entity.input.TrackSimpleInfo;
import com.pelbevik.android.listener.OnTrackResultListenerForArr;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G6Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G6Command.class);
	private G6Res resBean;
	
	public G6Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	 
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G6 listener,"+"G6Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		TrackSimpleInfo[] trackSimpleInfo = resBean.getTrackSimpleInfo();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if(obj!=null){
			OnTrackResultListenerForArr messageListener = (OnTrackResultListenerForArr)obj;
			// The array is wrapped as row 0 of a one-row two-level array, so the listener reads
			// its items from the first row.
			messageListener.onResponseForObjArr(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),new Object[][]{trackSimpleInfo});
			listenerManager.remove(sequence);
		 }	
		
	}

	@Override
	public void init() {
		this.resBean = new G6Res();
	}

}
