/*
 * Forwards a server-pushed T19 notice to the notice listener, passing the whole decoded T19Req.
 * init creates the bean and bufferToObject fills it, so both must come before action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.T19Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T19Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(T19Command.class);
	private T19Req reqBean;

	public T19Command(AbstractCommData commData){
		super(commData);
	}
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encry) {
		reqBean.bufferToObject(buf, encry);
	}

	@Override
	public void init() {
		reqBean = new T19Req();
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call "+this.getClass().getSimpleName()+" listener");
		
		INoticeListener listener = listenerManager.getNoticeListener();
		// Nothing waits on a sequence here, so no listener is removed. Without a notice listener
		// the notice is dropped.
		if(listener != null){
			listener.onNoticeUserUsedProps(reqBean);
		}
	}

}
