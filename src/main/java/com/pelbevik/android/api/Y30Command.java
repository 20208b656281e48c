/*
 * Decodes a Y30 response into a Y30Res and reports it to the listener registered under its
 * sequence number. The video call id and watch count are bundled into one WatchLiveCountResponse.
 * resBean is created in init, filled by bufferToObject and read by action, so those three must run
 * in that order.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.WatchLiveCountResponse;
import com.pelbevik.android.entity.input.Y30Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 返回观看直播人数 */
public class Y30Command extends AbstractCommand {

	public static Logger log=Logger.getLogger(Y30Command.class);
	private Y30Res resBean;
	public Y30Command(AbstractCommData cd) {
		super(cd);
	}
	
	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("Begin call Y30 listener");
		}
		short sequenceId=resBean.getHead().getSequence();
		Object objectListener=listenerManager.getListener(sequenceId);
		if(objectListener!=null)
		{
			// The response object is built only when a listener is waiting, so a reply with no
			// matching listener allocates nothing beyond resBean.
			WatchLiveCountResponse watchLiveCountResponse = new WatchLiveCountResponse();
			watchLiveCountResponse.videoCallId = resBean.getVideoCallId();
			watchLiveCountResponse.watchCount = resBean.getWatchCount();
			// The cast is unchecked and must match the type under which the listener was stored
			// for this sequence number.
			OnResultTListener<WatchLiveCountResponse> listener = (OnResultTListener<WatchLiveCountResponse>)objectListener;
			listener.onResponse(sequenceId, resBean.getResultCode(), resBean.getResultCodeMsg(),watchLiveCountResponse);
			// Removing the listener after the callback ends its registration for this sequence
			// number.
			listenerManager.remove(sequenceId);
		}

	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		this.resBean.bufferToObject(buf,stringEncode);

	}

	@Override
	public void init() {
		resBean = new Y30Res();
	}

}
