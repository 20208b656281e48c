/*
 * Decodes an incoming Y3 request and reports it to the video listener through onReceiveVideo with
 * the friend, stream and call ids. init creates reqBean and bufferToObject fills it, so both must
 * run before action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.Y3Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IVideoListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class Y3Command extends AbstractCommand 
{
	private static Logger log = Logger.getLogger(Y3Command.class);
    private Y3Req reqBean;

    public Y3Command(AbstractCommData cd) {
		super(cd);
	}


	@Override
	public void action()
	{
		if (log.isInfoEnabled()) 
		{
			log.info("begin call Y3 listener, Y3req-->" + reqBean.toString());
		}
		
		IVideoListener listener = listenerManager.getVideoListener();
		// Y35Command forwards decoded start and end times in these positions, but this call passes
		// the current clock in milliseconds and 0 for the end time. The start time therefore
		// records when the message was handled here.
		listener.onReceiveVideo(reqBean.getFriendId(), reqBean.getStreamId(), reqBean.getVideoCallId(), System.currentTimeMillis(), 0L);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		this.reqBean.bufferToObject(buf, stringEncode);
    }

	@Override
	public void init() {
		reqBean = new Y3Req();
	}
}
