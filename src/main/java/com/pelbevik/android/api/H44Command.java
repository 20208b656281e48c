/*
 * Reports an H44 status result to the request that waits for it. action reads the sequence from
 * the decoded H44Res head, finds the listener stored under that sequence, calls it with the result
 * code and message, and removes the sequence. The calls must go init, bufferToObject, action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.H44Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 活动成员M发出Iphone push方式的状态报告（H44）
 * 
 */
public class H44Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H44Command.class);

private H44Res resBean;

public H44Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	resBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H44 listener,H44Res->" + resBean.toString());
	}
	// The sequence from the head is the key used to find the waiting listener.
	short sequence = resBean.getHead().getSequence();
	Object obj = ListenerManager.getInstance().getListener(sequence);
	// With no registered listener the result is dropped without a callback.
	if(obj != null) {
		OnResultListener listener = (OnResultListener) obj;
		listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
		// This follows the callback, so it does not run if onResponse throws.
		listenerManager.remove(sequence);
	}
}

@Override
public void init() {
	resBean = new H44Res();
}


}
