/*
 * Decodes an incoming Y33 request that carries a live-stream comment and forwards it as a
 * VideoComment to the shared video listener rather than to a per-sequence listener. init creates
 * reqBean, bufferToObject fills it from the buffer, and action copies its fields out, in that
 * order.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.VideoComment;
import com.pelbevik.android.entity.output.Y33Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IVideoListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**接收直播评论*/
public class Y33Command extends AbstractCommand
{
	private static Logger log = Logger.getLogger(Y33Command.class);
	private Y33Req reqBean;
	public Y33Command(AbstractCommData cd) {
		super(cd);
	}


	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call Y33 listener, Y33req-->" + reqBean.toString());
		}
		
		// The header and body both come from the embedded base message, while the call id and team
		// id come from the request itself.
		VideoComment videoComment = new VideoComment();
		videoComment.messageHeader = reqBean.getBaseMessage().getMessageHeader();
		videoComment.videoCallId = reqBean.getVideoCallId();
		videoComment.teamId = reqBean.getTeamId();
		videoComment.videoComment = reqBean.getBaseMessage().getMessagebody();
		
		// Unlike the response commands, this does no sequence lookup or removal. The comment goes
		// to the video listener every time action runs.
		IVideoListener l = listenerManager.getVideoListener();
		l.onReceiveLiveComment(videoComment);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		this.reqBean.bufferToObject(buf, stringEncode);
	}

	@Override
	public void init() {
		reqBean = new Y33Req();
	}

}
