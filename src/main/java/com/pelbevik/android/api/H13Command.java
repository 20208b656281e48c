/*
 * Handles an incoming H13 message by decoding it into an H13Req and handing its activity setting
 * and editor id to the activity listener. The calls must run in the order init, bufferToObject,
 * action, because reqBean is null until init and action reads what decoding filled in.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H13Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 修改、完善活动设置消息（H13）
 * out server
 * 
 */
public class H13Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H13Command.class);

/**
 * A fresh instance is created on each init, so fields decoded from an earlier message do not carry
 * over into the next one.
 */
private H13Req reqBean;

public H13Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	reqBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	// The level check avoids building the toString text when info logging is off.
	if (log.isInfoEnabled()) {
		log.info("begin call H13 listener," + reqBean.toString());
	}
	IActivityListener activityListener = listenerManager.getActivityListener();
	activityListener.OnReceiveActivitySettingModify(reqBean.getActivitySetting(), reqBean.getEditorId());
}

@Override
public void init() {
	reqBean = new H13Req();
}

}
