/*
 * Routes an H30 result back to its caller through the listener stored under the response's
 * sequence number. bufferToObject decodes the H30Res, and action looks up that listener, reports
 * the result code and message, and removes the sequence. resBean is null until init, which
 * therefore has to run first.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.H30Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 为活动添加成员的执行结果（H30）
 * 
 */
public class H30Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H30Command.class);
private H30Res resBean;

public H30Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	resBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H30 listener,H30Res->" + resBean.toString());
	}
	// This number is the only key used to find the pending listener.
	short sequence = resBean.getHead().getSequence();
	Object obj = ListenerManager.getInstance().getListener(sequence);
	// If the lookup finds nothing, for example because no listener was registered, the result is
	// dropped.
	if(obj != null) {
		OnResultListener listener = (OnResultListener) obj;
		listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
		// The sequence is removed only after onResponse has returned.
		listenerManager.remove(sequence);
	}
}

@Override
public void init() {
	resBean = new H30Res();
}


}
