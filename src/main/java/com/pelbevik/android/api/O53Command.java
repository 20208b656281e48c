/*
 * Decodes an O53Res reply and delivers its result code, message and group list to the
 * OnRequestUserGroupsListener registered under the reply's sequence, then unregisters it. init
 * must create resBean before bufferToObject and action use it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O53Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnRequestUserGroupsListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 获得登录用户所在的组成功
 */
public class O53Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O53Command.class);

	private O53Res resBean;

	public O53Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O53 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null) {
			OnRequestUserGroupsListener resultLster = (OnRequestUserGroupsListener)obj;
			
			// A null group array arrives at the listener as null. Otherwise Arrays.asList wraps
			// the array, giving a fixed-size list that shares its elements with the array and
			// rejects add or remove.
			resultLster.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), resBean.getGroupInfoArr() == null ? 
						null : Arrays.asList(resBean.getGroupInfoArr()));
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void init() {
		resBean = new O53Res();
	}

}
