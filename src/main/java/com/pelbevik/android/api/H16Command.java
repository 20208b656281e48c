/*
 * Completes a pending request when its H16 result arrives. The decoded H16Res carries a sequence
 * number in its head, and action uses it to find the listener stored under that number and passes
 * it the result code and message. init must run before bufferToObject, and bufferToObject before
 * action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.H16Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 取消收藏活动执行结果（H16）
 * 
 */
public class H16Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H16Command.class);
private H16Res resBean;

public H16Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	resBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H16 listener,H16Res->" + resBean.toString());
	}
	// The head's sequence is the only link between this response and the listener that waits for
	// it.
	short sequence = resBean.getHead().getSequence();
	Object obj = ListenerManager.getInstance().getListener(sequence);
	// If nothing is registered under the sequence, the result is dropped with no callback.
	if(obj != null) {
		OnResultListener listener = (OnResultListener) obj;
		listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
		// The sequence is removed only after onResponse returns, so an exception thrown by the
		// callback skips the removal.
		listenerManager.remove(sequence);
	}
}

@Override
public void init() {
	resBean = new H16Res();
}


}
