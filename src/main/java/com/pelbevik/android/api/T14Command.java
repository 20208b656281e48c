/*
 * Decodes a T14 reply into a T14Res and hands its ActivityTreasureInfo, with the result code and
 * message, to the listener waiting on the reply's sequence. init must run before bufferToObject
 * and action, because the bean is created there.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.T14Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T14Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(T14Command.class);
	private T14Res resBean;

	public T14Command(AbstractCommData commData){
		super(commData);
	}
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encry) {
		resBean.bufferToObject(buf, encry);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call T14 listener");
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null){
			OnResultTListener<ActivityTreasureInfo> loginLster = (OnResultTListener<ActivityTreasureInfo>)obj;
			// Only the activityTreasureInfo field is passed, not the whole response. The listener
			// is removed after the call, so a repeated sequence is ignored.
			loginLster.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),resBean.activityTreasureInfo);
			listenerManager.remove(sequence);
		}		
	}

	@Override
	public void init() {
		resBean = new T14Res();
	}

}
