/*
 * Relays an H49 broadcast that a new member joined an activity to the activity listener. init
 * creates the H49Req, bufferToObject decodes it, and action forwards the activity id, the user
 * info and the user position info.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H49Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 跨服务器广播有新成员加入（H49）
 * 
 */
public class H49Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H49Command.class);

/**
 * This remains null until init, so the order init, bufferToObject, action is required.
 */
private H49Req reqBean;

public H49Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	reqBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H49 listener," + reqBean.toString());
	}
	IActivityListener activityListener = listenerManager.getActivityListener();
	// All three values are taken directly from the decoded request and passed on unchanged.
	activityListener.OnNewMemberJoinedActivity(reqBean.getActivityId(),reqBean.getUserInfo(), reqBean.getUserPosInfo());
}

@Override
public void init() {
	reqBean = new H49Req();
}


}
