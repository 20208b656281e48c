/*
 * Delivers an H34 result to the pending request it answers. action takes the sequence from the
 * decoded H34Res head, looks up the listener stored under it, calls it with the result code and
 * message, and removes that sequence. The methods depend on the order init, bufferToObject,
 * action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.H34Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 
 * 添加他人备注执行结果（H34）
 * 
 */
public class H34Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H34Command.class);
private H34Res resBean;

public H34Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	resBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	if (log.isInfoEnabled()) {
		log.info("begin call H34 listener,H28Res->" + resBean.toString());
	}
	// The head's sequence is what ties this response to the listener that was registered for it.
	short sequence = resBean.getHead().getSequence();
	Object obj = ListenerManager.getInstance().getListener(sequence);
	// An unmatched sequence ends processing with no callback.
	if(obj != null) {
		OnResultListener listener = (OnResultListener) obj;
		listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg());
		// Because this comes after onResponse, an exception thrown by the callback leaves the
		// sequence unremoved.
		listenerManager.remove(sequence);
	}
}

@Override
public void init() {
	resBean = new H34Res();
}


}
