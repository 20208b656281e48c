/*
 * Decodes a pushed O48Req and forwards its user position to the activity listener's
 * onUserPoseChanged. It uses getActivityListener rather than the initiative listener or a
 * per-sequence listener. init must create reqBean before bufferToObject and action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O48Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 成员位置改变通知
 */
public class O48Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(O48Command.class);
	
	private O48Req reqBean;
	
	public O48Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}
	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O48 listener ");
		}
		IActivityListener onUserPoseChangedLster = listenerManager.getActivityListener();
		// When no activity listener is registered, the position update is dropped without error.
		if(onUserPoseChangedLster != null) {
			onUserPoseChangedLster.onUserPoseChanged(reqBean.getUserPos());
		}
	}
	
	@Override
	public void init() {
		reqBean = new O48Req();
	}

}
