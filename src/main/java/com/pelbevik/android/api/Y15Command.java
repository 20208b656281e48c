/*
 * Decodes a pushed Y15Req switch message and passes its video call id and type to the video
 * listener's onReceiveSwitchVideo.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.Y15Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IVideoListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 切换视频<br>
 */
public class Y15Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(Y15Command.class);

	private Y15Req reqBean;

	public Y15Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			// Logs the decoded bean through its toString, which is built only when info logging is
			// on.
			log.info("begin call Y15 listener, Y15req-->" + reqBean.toString());
		}

		IVideoListener listener = listenerManager.getVideoListener();
		listener.onReceiveSwitchVideo(reqBean.getVideoCallId(), reqBean.getType());
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);

	}

	@Override
	public void init() {
		// init must run before bufferToObject and action, which both use this bean.
		reqBean = new Y15Req();

	}

}
