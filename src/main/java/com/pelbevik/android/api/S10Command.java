/*
 * Delivers the server's reply to a submitted feedback. The S10 response is decoded into an S10Res,
 * and action passes its result code, message and reply text to the OnFeedbackListener registered
 * for the header sequence, unregistering it afterwards.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.S10Res;
import com.pelbevik.android.listener.OnFeedbackListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 反馈的回复处理类
 * 
 */
public class S10Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(S10Command.class);
	/**
	 * Created by init; bufferToObject and action both rely on it being non-null.
	 */
	private S10Res resBean;

	
	public S10Command(AbstractCommData commData) {
		super(commData);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call S10 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnFeedbackListener onFeedbackLster = (OnFeedbackListener) obj;
			onFeedbackLster.onResponse(sequence, resBean.getResultCode(), resBean
					.getResultCodeMsg(), resBean.getReply());
			listenerManager.remove(sequence);
		}

	}


	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
		
	}


	public void init() {
		resBean = new S10Res();		
	}

}
