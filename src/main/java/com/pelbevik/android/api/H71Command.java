/*
 * Passes an incoming H71Req to the application: after init creates the bean and bufferToObject
 * decodes it, action calls OnMemberExitActivity with the activity id and the decoded user ids on
 * the IActivityListener from listenerManager.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H71Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 成员主动退出活动公告处理
 */
public class H71Command extends AbstractCommand {

	private static Logger log = Logger
			.getLogger(H71Command.class);
	/**
	 * Null until init runs, so init has to come first.
	 */
	private H71Req reqBean;

	public H71Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {

		if (log.isInfoEnabled()) {
			log.info("begin call H71 listener," + reqBean.toString());
		}
		// Uses the shared activity listener; no sequence lookup or removal takes place.
		IActivityListener listener = listenerManager.getActivityListener();
		listener.OnMemberExitActivity(reqBean.getActivityId(), reqBean.getUserIds());
	}

	@Override
	public void init() {
		reqBean = new H71Req();
	}

}
