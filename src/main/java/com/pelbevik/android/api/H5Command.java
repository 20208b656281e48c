/*
 * Forwards an incoming H5Req to the application: init creates the bean, bufferToObject decodes it,
 * and action passes the modified activity settings and the editor id to the IActivityListener held
 * by listenerManager.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H5Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 修改活动设置请求处理
 */
public class H5Command extends AbstractCommand {

	private static Logger log = Logger
			.getLogger(H5Command.class);
	/**
	 * Null until init assigns it, so init must come first.
	 */
	private H5Req reqBean;

	public H5Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {

		if (log.isInfoEnabled()) {
			log.info("begin call H5 listener," + reqBean.toString());
		}
		// No sequence lookup here: one activity listener receives these notices and nothing is
		// removed afterwards.
		IActivityListener listener = listenerManager.getActivityListener();
		listener.OnReceiveActivityModify(
				reqBean.getActivityModifyInfo(), reqBean.getEditorId());

	}

	@Override
	public void init() {
		reqBean = new H5Req();
	}

}
