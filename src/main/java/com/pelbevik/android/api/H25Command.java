/*
 * Passes an H25 notice, in which a member changed a personal setting, on to the activity listener.
 * After init and bufferToObject, action forwards the activity id, the friend id, the property
 * value and the type as they were decoded.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H25Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 修改自己的个人设置（包括：私密聊天，活动成员可见，活动成员可聊天）属性（H25）
 * out server
 * 
 */
public class H25Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H25Command.class);

/**
 * This is created in init and filled in by bufferToObject, so it is null if either method is
 * skipped before action.
 */
private H25Req reqBean;

public H25Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	reqBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H25 listener," + reqBean.toString());
	}
	IActivityListener activityListener = listenerManager.getActivityListener();
	// All four values go to the listener as they were decoded, with no check of type or value
	// here.
	activityListener.OnReceiveMemberChangedPersonalSet(reqBean.getActivityId(),reqBean.getFriendId(),reqBean.getPropValue(),reqBean.getType());
}

@Override
public void init() {
	reqBean = new H25Req();
}


}
