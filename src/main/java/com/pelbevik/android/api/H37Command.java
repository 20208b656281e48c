/*
 * Relays an H37 broadcast of a request to join an activity to the activity listener. After init
 * and bufferToObject, action forwards the activity id, the applicant's user info, the text and the
 * order number.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H37Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 跨服务器广播加入活动申请（H37）
 * out server
 * 
 */
public class H37Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H37Command.class);

/**
 * This is null until init runs, so bufferToObject and action both require init first.
 */
private H37Req reqBean;

public H37Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	reqBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H37 listener," + reqBean.toString());
	}
	IActivityListener activityListener = listenerManager.getActivityListener();
	// All four values come straight from the decoded H37Req, and none are checked or transformed
	// here.
	activityListener.OnReceiveMemberJoinActivity(reqBean.getActivityId(),reqBean.getUserInfo(), reqBean.getText(),reqBean.getOrdernum());
}

@Override
public void init() {
	reqBean = new H37Req();
}


}
