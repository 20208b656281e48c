/*
 * Decodes an O63Res reply and hands its result code, message and user positions, as a list, to the
 * OnGetGroupMemberLastPositionListener registered under the reply's sequence, then unregisters it.
 * init must create resBean before bufferToObject or action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O63Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnGetGroupMemberLastPositionListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 获取组成员最新位置 结果
 */
public class O63Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O63Command.class);
	
	private O63Res resBean;
	
	public O63Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O63 listener ");
		}
		
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null) {
			OnGetGroupMemberLastPositionListener resultLster = (OnGetGroupMemberLastPositionListener)obj;
			// Null positions are passed on as null rather than as an empty list. Otherwise
			// Arrays.asList gives a fixed-size view of the decoded array, so the listener cannot
			// add or remove entries.
			resultLster.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg(),
					resBean.getUserPos() == null ? null : 
						Arrays.asList(resBean.getUserPos()));
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void init() {
		resBean = new O63Res();
	}
}
