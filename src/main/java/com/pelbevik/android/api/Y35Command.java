/*
 * Decodes an incoming Y35 request and routes it to one of three video-listener callbacks according
 * to its stream id and team id. A zero stream id yields a hang-up notice with a team flag.
 * Otherwise a one-to-one stream gets onReceiveVideo and a team stream gets onReceiveLiveVideo with
 * the team id. reqBean is created in init and filled in bufferToObject before action reads it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.Y35Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IVideoListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class Y35Command extends AbstractCommand 
{
	public static Logger log = Logger.getLogger(Y35Command.class);
    private Y35Req reqBean;

    public Y35Command(AbstractCommData cd) {
		super(cd);
	}



	@Override
	public void action() 
	{
		if (log.isInfoEnabled()) 
		{
			log.info("begin call Y35 listener, Y35req-->" + reqBean.toString());
		}

		IVideoListener listener = listenerManager.getVideoListener();
		long teamId = reqBean.getTeamId();
		
		// streamId 0 means hang-up; teamId 0 means a one-to-one call rather than a team live stream
		if(reqBean.getStreamId() == 0)
		{
			// For example, streamId 0 with teamId 0 reports a hang-up with the flag false, while
			// streamId 0 with teamId 42 reports it with the flag true.
			if(teamId == 0)
			{
				listener.onReceiveHangUpVideo(reqBean.getFriendId(), false, reqBean.getVideoCallId());
			}
			else
			{
				listener.onReceiveHangUpVideo(reqBean.getFriendId(), true, reqBean.getVideoCallId());
			}
		}
		else
		{
			if(teamId == 0)
			{
				// Only the team branch passes teamId. Both branches forward the start and end
				// times decoded from the request.
				listener.onReceiveVideo(reqBean.getFriendId(), reqBean.getStreamId(), reqBean.getVideoCallId(), reqBean.getStartTime(), reqBean.getEndTime());
			}
			else
			{
				listener.onReceiveLiveVideo(reqBean.getFriendId(), teamId, reqBean.getStreamId(), reqBean.getVideoCallId(), reqBean.getStartTime(), reqBean.getEndTime());
			}
		}
		
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		this.reqBean.bufferToObject(buf, stringEncode);
    }

	@Override
	public void init() {
		reqBean = new Y35Req();
	}
}
