/*
 * Forwards a server-pushed T11 notice, decoded into a T11Req, to the notice listener as a treasure
 * id and a message time. init creates the bean that bufferToObject fills, so both must run before
 * action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.T11Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T11Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(T11Command.class);
	private T11Req reqBean;

	public T11Command(AbstractCommData commData){
		super(commData);
	}
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encry) {
		reqBean.bufferToObject(buf, encry);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call T11 listener");
		
		INoticeListener listener = listenerManager.getNoticeListener();
		// No sequence lookup happens here. Without a notice listener the notice is dropped.
		if(listener != null){
			listener.onNOticeTreasureDisappear(reqBean.treasureId, reqBean.messageTime);
		}
	}

	@Override
	public void init() {
		reqBean = new T11Req();
	}

}
