/*
 * Passes an H41 reply to a join request on to the activity listener. init creates the H41Req,
 * bufferToObject decodes it, and action forwards the manager name, the accept value, the text and
 * the activity info.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H41Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 跨服务器回复加入活动申请结果（H41）
 * 
 */
public class H41Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H41Command.class);

/**
 * This is null until init, so init has to run before this field is decoded or read.
 */
private H41Req reqBean;

public H41Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	reqBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H41 listener," + reqBean.toString());
	}
	IActivityListener activityListener = listenerManager.getActivityListener();
	// The accept value and the activity info are passed as decoded. What the listener does with a
	// rejected request depends on its own code.
	activityListener.OnReceiveResultOfJoinActivity(reqBean.getManagerName(),reqBean.getAccept(), reqBean.getText(),reqBean.getActivityInfo());
}

@Override
public void init() {
	reqBean = new H41Req();
}


}
