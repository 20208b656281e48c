/*
 * Decodes an O20Res reply and delivers its result code, message and GroupInfo to the
 * OnResultTListener<GroupInfo> stored under the reply's sequence, then unregisters that listener.
 * The call order matters: init builds resBean, bufferToObject fills it, and action reads it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.O20Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 获得组详情结果
 */
public class O20Command extends AbstractCommand {
	
	private static Logger log = Logger.getLogger(O20Command.class);

	private O20Res resBean;

	public O20Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O20 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null) {
			// This is an unchecked cast, so whatever was registered for this sequence must be an
			// OnResultTListener, or a ClassCastException is thrown here.
			OnResultTListener<GroupInfo> resultLster = (OnResultTListener<GroupInfo>)obj;
			resultLster.onResponse(sequence, resBean.getResultCode(), 
					resBean.getResultCodeMsg(), resBean.getGroupInfo());
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void init() {
		resBean = new O20Res();
		
	}

}
