/*
 * Forwards an incoming H69Req to the application: init creates the bean, bufferToObject decodes
 * it, and action reports the decoded activity id through OnKickedOutActivity on the
 * IActivityListener held by listenerManager.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H69Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 踢出成员公告处理
 * 
 */
public class H69Command extends AbstractCommand {

	private static Logger log = Logger
			.getLogger(H69Command.class);
	/**
	 * Assigned by init, which must run before bufferToObject and action.
	 */
	private H69Req reqBean;

	public H69Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {

		if (log.isInfoEnabled()) {
			log.info("begin call H69 listener," + reqBean.toString());
		}
		// Dispatched to the single activity listener rather than matched by sequence number.
		IActivityListener listener = listenerManager.getActivityListener();
		listener.OnKickedOutActivity(reqBean.getActivityId());

	}

	@Override
	public void init() {
		reqBean = new H69Req();
	}

}
