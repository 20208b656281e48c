/*
 * Pushes an H45 invitation to join another user's activity to the activity listener. After init
 * creates the H45Req and bufferToObject fills it, action forwards the activity info and the
 * inviter's user info.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H45Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 邀请加入活动消息（H45）,推送别人邀请你到别人发起的活动
 * 
 */
public class H45Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H45Command.class);

/**
 * A new instance is made on each init, so each message is decoded into fresh state.
 */
private H45Req reqBean;

public H45Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	reqBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H45 listener," + reqBean.toString());
	}
	IActivityListener activityListener = listenerManager.getActivityListener();
	// Both objects are passed exactly as decoded, and no null check is made here.
	activityListener.OnReceiveInvitingToJoinActivity(reqBean.getActivityInfo(),reqBean.getUserInfo());
}

@Override
public void init() {
	reqBean = new H45Req();
}


}
