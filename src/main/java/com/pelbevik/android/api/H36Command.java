/*
 * Returns the outcome of an H36 request, the creation of an activity with images, to the waiting
 * caller. Along with the result code and message it passes the decoded ActivityInfo to a typed
 * result listener found by the response sequence, and then removes that sequence. The calls must
 * run init, then bufferToObject, then action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.H36Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 创建带图活动执行结果（H36）
 * 
 */
public class H36Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H36Command.class);

private H36Res resBean;

public H36Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	resBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H36 listener,H36Res->" + resBean.toString());
	}
	// This sequence is the key under which the caller's typed listener was stored.
	short sequence = resBean.getHead().getSequence();
	Object obj = ListenerManager.getInstance().getListener(sequence);
	if(obj != null) {
		// At runtime the cast checks only that the object is an OnResultTListener, not its type
		// argument. An object of another class throws ClassCastException here.
		OnResultTListener<ActivityInfo> listener = (OnResultTListener<ActivityInfo>) obj;
		// The ActivityInfo is passed as the decoder produced it, so it may be whatever H36Res
		// holds for a failed result.
		listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), resBean.getActivityInfo());
		listenerManager.remove(sequence);
	}
}

@Override
public void init() {
	resBean = new H36Res();
}


}
