/*
 * Turns a pushed message into a T35Req and passes it to onNoticeT35 on the notice listener, or
 * drops it when none is set. init must run before bufferToObject and action, as both use the bean
 * it creates.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.T35Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T35Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(T35Command.class);

	private T35Req reqBean;

	public T35Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		// The check avoids building the log message when info logging is off.
		if (log.isInfoEnabled()) {
			log.info("begin call " + getClass().getSimpleName() + " listener");
		}
		INoticeListener listener = listenerManager.getNoticeListener();
		if (listener != null) {
			listener.onNoticeT35(reqBean);
		}
	}

	@Override
	public void init() {
		reqBean = new T35Req();
	}

}
