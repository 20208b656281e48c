/*
 * Passes an incoming H63Req to the application: init creates the bean, bufferToObject decodes it,
 * and action reports the decoded activity id through OnDissolveActivity on the IActivityListener
 * from listenerManager.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H63Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 活动解散公告处理
 */
public class H63Command extends AbstractCommand {
	private static Logger log = Logger
			.getLogger(H63Command.class);
	/**
	 * Null until init runs; init must precede the other two methods.
	 */
	private H63Req reqBean;

	public H63Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {

		if (log.isInfoEnabled()) {
			log.info("begin call H63 listener," + reqBean.toString());
		}

		// Not keyed by sequence number, so the same activity listener receives every such notice.
		IActivityListener listener = listenerManager.getActivityListener();
		listener.OnDissolveActivity(reqBean.getActivityId());
	}

	@Override
	public void init() {
		reqBean = new H63Req();
	}

}
