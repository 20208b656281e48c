/*
 * Delivers an F44Res reply to the waiting listener. init creates the bean, bufferToObject fills
 * it, and action looks up the OnFriendRemarksListener by the reply's sequence, calls it with the
 * result and user remarks, then unregisters it. init must come first, since both other methods
 * read resBean.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F44Res;
import com.pelbevik.android.listener.OnFriendRemarksListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class F44Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(F44Command.class);
	private F44Res resBean;
	
	public F44Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call F44 listener");
		}
		short sequence =  this.resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		int errCode=resBean.getResultCode();
		String errStr=resBean.getResultCodeMsg();
		if(obj!=null){
			 OnFriendRemarksListener messageListener = (OnFriendRemarksListener)obj;
			 // Code 706 is passed on as success: a 706 with any message reaches the listener as 0
			 // and an empty string, while other codes pass through unchanged.
			 if(errCode==706){
				 errCode=0;
				 errStr="";
			 }
			 messageListener.onResponse(sequence,errCode, errStr,resBean.getUserRemarks());
			 listenerManager.remove(sequence);
		 }	
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	  
	}

	@Override
	public void init() {
		this.resBean = new F44Res();
	}

}
