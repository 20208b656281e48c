/*
 * Decodes a Y32 response into a Y32Res and passes its result code, message and message time to the
 * listener waiting on the same sequence number. init creates resBean, bufferToObject fills it and
 * action reads it, so calling action or bufferToObject before init would dereference null.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.Y32Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/** 返回消息时间 */
public class Y32Command extends AbstractCommand{

	public static Logger log = Logger.getLogger(Y32Command.class);
	private Y32Res resBean;
	
	public Y32Command(AbstractCommData cd) {
		super(cd);
	}
	
	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("Begin call Y32 listener");
		}
		short sequenceId = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequenceId);
		if(obj != null){
			// The fourth callback argument is the long from getMessageTime. If no listener is
			// stored for the sequence number, the decoded time is dropped.
			OnResultTListener<Long> l = (OnResultTListener<Long>)obj;
			l.onResponse(sequenceId, resBean.getResultCode(), resBean.getResultCodeMsg(), resBean.getMessageTime());
			listenerManager.remove(sequenceId);
		}		
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		this.resBean.bufferToObject(buf, stringEncode);
	}

	@Override
	public void init() {
		resBean = new Y32Res();
	}

}
