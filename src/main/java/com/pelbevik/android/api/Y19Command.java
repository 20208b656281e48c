/*
 * Decodes a pushed Y19Req and passes its video call id and stream id to the video listener's
 * onReceiveStreamId.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.Y19Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IVideoListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 获取流ID<br>
 */
public class Y19Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(Y19Command.class);

	private Y19Req reqBean;

	public Y19Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call Y19 listener, Y19req-->" + reqBean.toString());
		}

		// The video listener comes from the listener manager inherited from AbstractCommand, the
		// same source the other commands use.
		IVideoListener listener = listenerManager.getVideoListener();
		listener.onReceiveStreamId(reqBean.getVideoCallId(), reqBean.getStreamId());
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);

	}

	@Override
	public void init() {
		// init must run before bufferToObject and action, which use this bean.
		reqBean = new Y19Req();

	}

}
