/*
 * Forwards an H31 message, in which another member's remark within an activity was changed, to the
 * activity listener. init creates the H31Req, bufferToObject decodes it, and action hands on the
 * activity id, the friend id and the remark.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H31Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 修改他人备注消息（H31）
 * out server
 * 
 */
public class H31Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H31Command.class);

/**
 * This stays null until init runs, so init must precede bufferToObject and action.
 */
private H31Req reqBean;

public H31Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	reqBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H31 listener," + reqBean.toString());
	}
	IActivityListener activityListener = listenerManager.getActivityListener();
	// The remark is passed exactly as decoded, with no check for null or empty text here.
	activityListener.OnReceiveModifyUserRemarkOfActivity(reqBean.getActivityId(),reqBean.getFriendId(),reqBean.getRemark());
}

@Override
public void init() {
	reqBean = new H31Req();
}

}
