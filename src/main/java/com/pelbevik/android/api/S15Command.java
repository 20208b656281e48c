/*
 * Handles a server-pushed S15 notice rather than a reply. The buffer is decoded into an S15Req,
 * and action gives its title and content to the notice listener held by listenerManager. No
 * sequence lookup or removal takes place, so the notice listener stays registered after each
 * delivery.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.S15Req;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * OnNoticeListener处理方法
 * 
 */
public class S15Command extends AbstractCommand{
	private static Logger log = Logger.getLogger(S15Command.class);
	private S15Req reqBean;

	public S15Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call S15 listener ");
		}
		INoticeListener noticeListener = listenerManager.getNoticeListener();
		String title = reqBean.getTitle();
		String content = reqBean.getContent();
		// Without a notice listener, the decoded notice is discarded.
		if (noticeListener != null) {
			noticeListener.onReceiveNotice(title, content);
		}

	}

	@Override
	public void init() {
		reqBean = new S15Req(); 
		
	}

}
