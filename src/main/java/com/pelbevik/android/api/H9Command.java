/*
 * Forwards an incoming H9Req to the application: init creates the bean, bufferToObject decodes it,
 * and action passes the activity id, the new description and the editor id to the
 * IActivityListener from listenerManager.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H9Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 修改活动描述请求处理
 */
public class H9Command extends AbstractCommand {

	private static Logger log = Logger
			.getLogger(H9Command.class);
	/**
	 * Null until init assigns it, so init must run before bufferToObject and action.
	 */
	private H9Req reqBean;

	public H9Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {

		if (log.isInfoEnabled()) {
			log.info("begin call H9 listener," + reqBean.toString());
		}

		// Not matched by sequence number; the message is ignored when no activity listener
		// is registered.
		IActivityListener listener = listenerManager.getActivityListener();
		if (listener != null) {
			// All three values come from the bean decoded by bufferToObject.
			listener.OnReceiveActivityDescModify(reqBean.getActivityId(), reqBean.getDesc(), reqBean.getEditorId());
		}

	}

	@Override
	public void init() {
		reqBean = new H9Req();
	}

}
