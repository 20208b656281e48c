/*
 * Forwards an incoming H93Req to the application: init creates the bean, bufferToObject decodes
 * it, and action calls OnArrivedDestination with the activity id and user id on the
 * IActivityListener held by listenerManager.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H93Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 人员到达目的地公告处理
 */
public class H93Command extends AbstractCommand {
	private static Logger log = Logger
			.getLogger(H93Command.class);
	/**
	 * Null until init runs; init must come before the other methods.
	 */
	private H93Req reqBean;

	public H93Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {

		if (log.isInfoEnabled()) {
			log.info("begin call H93 listener," + reqBean.toString());
		}
		// Goes to the one activity listener, not to a callback keyed by sequence number.
		IActivityListener listener = listenerManager.getActivityListener();
		listener.OnArrivedDestination(reqBean.getActivityId(), reqBean.getUserId());

	}

	@Override
	public void init() {
		reqBean = new H93Req();
	}

}
