/*
 * Forwards a server-pushed S39 notice to the client's notice listener, passing the whole decoded
 * S39Req. The bean is created in init and filled by bufferToObject, so both must come before
 * action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.S39Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S39Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(S39Command.class);
	private S39Req reqBean;

	public S39Command(AbstractCommData commData){
		super(commData);
	}
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encry) {
		reqBean.bufferToObject(buf, encry);
	}

	@Override
	public void init() {
		reqBean = new S39Req();
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call "+this.getClass().getSimpleName()+" listener ");
		INoticeListener noticeListener = listenerManager.getNoticeListener();
		// Pushed notices carry no pending callback, so unlike reply commands nothing is removed
		// here. Without a notice listener the notice is dropped.
		if(noticeListener != null){
			noticeListener.onNoticeS39(reqBean);
		}
	}

}
