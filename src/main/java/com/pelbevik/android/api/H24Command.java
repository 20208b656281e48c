/*
 * Reports an H24 result to the pending request whose sequence matches the response head.
 * bufferToObject fills the H24Res, and action finds the listener under the head's sequence, calls
 * it with the result code and message, and removes the entry. init must come first, because
 * resBean is null until then.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.H24Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 完善活动信息消息执行结果（H24）（对方不处理)
 * 
 */
public class H24Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H24Command.class);

private H24Res resBean;

public H24Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	resBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H24 listener,H96Res->" + resBean.toString());
	}
	// The sequence from the decoded head is the key under which the waiting listener was stored.
	short sequence = resBean.getHead().getSequence();
	Object obj = ListenerManager.getInstance().getListener(sequence);
	// When no listener is found, the response is logged and then ignored.
	if(obj != null) {
		OnResultListener listener = (OnResultListener) obj;
		listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
		// This runs only after onResponse, so if the callback throws, the entry is left in place.
		listenerManager.remove(sequence);
	}
}

@Override
public void init() {
	resBean = new H24Res();		
}


}
