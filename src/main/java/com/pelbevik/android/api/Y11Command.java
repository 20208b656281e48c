/*
 * Decodes a pushed Y11Req hang-up message and reports it to the video listener, choosing between a
 * friend call and a team call by the team id.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.Y11Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IVideoListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 挂断视频聊天<br>
 */
public class Y11Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(Y11Command.class);

	private Y11Req reqBean;

	public Y11Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call Y11 listener, Y11req-->" + reqBean.toString());
		}

		IVideoListener listener = listenerManager.getVideoListener();
		// A team id of 0 selects the friend id with a false flag. For example, teamId 0 and
		// friendId 42 give onReceiveHangUpVideo(42, false, callId), while any other team id, say
		// 7, gives (7, true, callId).
		if (reqBean.getTeamId() == 0)
			listener.onReceiveHangUpVideo(reqBean.getFriendId(), false, reqBean.getVideoCallId());
		else
			listener.onReceiveHangUpVideo(reqBean.getTeamId(), true, reqBean.getVideoCallId());
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);

	}

	@Override
	public void init() {
		reqBean = new Y11Req();

	}

}
