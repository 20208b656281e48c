/*
 * Decodes an incoming Y7 request and forwards its friend id, call id, stream id and accept value
 * to the video listener's onReceiveVideoResponse. init creates reqBean and bufferToObject fills it
 * before action reads it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.Y7Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IVideoListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class Y7Command extends AbstractCommand 
{
	private static Logger log = Logger.getLogger(Y7Command.class);
    private Y7Req reqBean;

    public Y7Command(AbstractCommData cd) {
		super(cd);
	}

    @Override
	public void action() 
    {
        if (log.isInfoEnabled()) 
        {
            log.info("begin call Y7 listener, Y7req-->" + reqBean.toString());
        }

        // This goes straight to the shared video listener with no sequence lookup. Note that the
        // argument order differs from onReceiveVideo: the call id comes before the stream id.
        IVideoListener listener = listenerManager.getVideoListener();
        listener.onReceiveVideoResponse(reqBean.getFriendId(), reqBean.getVideoCallId(), reqBean.getStreamId(), reqBean.getAccept());
    }

    @Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		this.reqBean.bufferToObject(buf, stringEncode);
    }

	@Override
	public void init() {
		reqBean = new Y7Req();
	}

}
