/*
 * Decodes a pushed O35Req and calls the initiative listener's single-argument onMemberQuit with
 * only its group id. init must create reqBean before bufferToObject or action run.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O35Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 成员离开组通知命令请求
 */
public class O35Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(O35Command.class);
	
	private O35Req reqBean;
	
	public O35Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}
	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O35 listener ");
		}
		IInitiativeListener onMemberQuitLster = listenerManager.getInitListener();
		// When no initiative listener is registered, the notice is dropped without error.
		if(onMemberQuitLster != null) {
			// This overload receives no user ids, unlike the two-argument onMemberQuit call that
			// takes a list of ids.
			onMemberQuitLster.onMemberQuit(reqBean.getGroupId());
		}
	}
	
	@Override
	public void init() {
		reqBean = new O35Req();
	}
}
