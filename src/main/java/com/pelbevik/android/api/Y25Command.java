/*
 * Decodes a pushed Y25Req live-video notice and reports it to the video listener's
 * onReceiveLiveVideo.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.Y25Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IVideoListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 有用户直播视频<br>
 */
public class Y25Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(Y25Command.class);

	private Y25Req reqBean;

	public Y25Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call Y25 listener, Y25req-->" + reqBean.toString());
		}

		IVideoListener listener = listenerManager.getVideoListener();
		// Besides the decoded friend id, team id, stream id and video call id, the call passes the
		// local time in milliseconds at handling and a fixed 0L as its last two arguments.
		listener.onReceiveLiveVideo(reqBean.getFriendId(), reqBean.getTeamId(), reqBean.getStreamId(), reqBean.getVideoCallId(), System.currentTimeMillis(), 0L);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);

	}

	@Override
	public void init() {
		// init must precede bufferToObject and action.
		reqBean = new Y25Req();

	}

}
