/*
 * Forwards a server-pushed S35 notice, decoded into an S35Req, to the client's notice listener.
 * init creates the bean that bufferToObject fills, so the order is init, bufferToObject, action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.S35Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S35Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(S35Command.class);
	private S35Req reqBean;

	public S35Command(AbstractCommData commData){
		super(commData);
	}
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encry) {
		reqBean.bufferToObject(buf, encry);
	}

	@Override
	public void init() {
		reqBean = new S35Req();
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call "+this.getClass().getSimpleName()+" listener ");
		INoticeListener noticeListener = listenerManager.getNoticeListener();
		// With no notice listener set, the decoded notice is dropped and nothing else happens.
		if(noticeListener != null){
			noticeListener.onNoticeS35(reqBean);
		}
	}

}
