/*
 * Decodes a pushed O17Req and forwards its user and group info to the shared initiative listener's
 * onInviteToGroup. Nothing is looked up by sequence or removed afterwards. init must create
 * reqBean before bufferToObject or action use it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O17Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 通知被邀请入群命令请求
 */
public class O17Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(O17Command.class);
	
	private O17Req reqBean;
	
	public O17Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}
	
	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O17 listener ");
		}
		IInitiativeListener onInviteToGroupLster = listenerManager.getInitListener();
		// When no initiative listener is registered, the decoded notice is dropped without error.
		if(onInviteToGroupLster != null) {
			onInviteToGroupLster.onInviteToGroup(reqBean.getUserInfo(), reqBean.getGroupInfo());
		}
	}
	
	@Override
	public void init() {
		reqBean = new O17Req();
	}
}
