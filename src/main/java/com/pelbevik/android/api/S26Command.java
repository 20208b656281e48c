/*
 * Decodes an S26 reply into an S26Res and hands the waiting caller a ServerItem built from it.
 * init must run before bufferToObject, and bufferToObject before action, because the bean is
 * created in init and read in action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.S26Res;
import com.pelbevik.android.entity.input.ServerItem;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S26Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(S26Command.class);
	private S26Res resBean;

	public S26Command(AbstractCommData commData){
		super(commData);
	}
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encry) {
		resBean.bufferToObject(buf, encry);
	}

	@Override
	public void init() {
		resBean = new S26Res();
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call S26 listener");
		
		// The sequence in the reply header is the key that the caller's one-shot listener is
		// looked up and removed by.
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null){
			OnResultTListener<ServerItem> listener = (OnResultTListener<ServerItem>) obj;

			byte type = resBean.getType();
			
			// Only a type byte of 1 produces a callback. Any other type still removes the listener
			// below, so that caller gets no response.
			if(type == 1){
				ServerItem serverItem = new ServerItem();
				serverItem.setType(type);
				serverItem.setServerTime(resBean.getSysTime());
				listener.onResponse(sequence,resBean.getResultCode(),resBean.getResultCodeMsg(), serverItem);	
			}
			
			listenerManager.remove(sequence);			
		}
	}
}
