/*
 * Decodes a pushed notice into a T29Req and hands the whole bean to the notice listener's
 * onNoticeRecommendFriends. init must run before bufferToObject, which fills the bean that action
 * then reads, and each init replaces the bean with an empty one.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.T29Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 	推荐好友
 *
 */
public class T29Command extends AbstractCommand {
	
	private static Logger log = Logger.getLogger(T29Command.class);
	
	private T29Req reqBean;

	public T29Command(AbstractCommData commData) {
		super(commData);
	}


	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call " + getClass().getSimpleName() + " listener");
		}
		INoticeListener listener=listenerManager.getNoticeListener();
		
		// Without a registered notice listener the decoded notice is dropped.
		if(listener!=null){
			listener.onNoticeRecommendFriends(reqBean);

		}
	}

	@Override
	public void init() {
		reqBean = new T29Req();
		
	}

}
