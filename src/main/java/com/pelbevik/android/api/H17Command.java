/*
 * Turns an H17 broadcast into an activity status change callback. init creates the H17Req,
 * bufferToObject fills it from the buffer, and action forwards the decoded activity id and status
 * to the activity listener.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H17Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 垮服务器广播活动状态（H17）
 * out server
 * 
 */
public class H17Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H17Command.class);

/**
 * Stays null until init runs, so bufferToObject and action both depend on init being called first.
 */
private H17Req reqBean;

public H17Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	reqBean.bufferToObject(byteBuffer, stringEncode);		
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H17 listener," + reqBean.toString());
	}
	IActivityListener activityListener = listenerManager.getActivityListener();
	// Only the activity id and the status come from the message, and the first and fourth
	// arguments are always null here.
	activityListener.OnActivityStatusChanged(null,reqBean.getActivityId(),reqBean.getStatus(),null);
}

@Override
public void init() {
	reqBean = new H17Req();
}

}
