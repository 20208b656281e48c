/*
 * Decodes a pushed O21Req and passes its group id, user info and position info to the initiative
 * listener's onMemberJoin. No sequence lookup happens, because the listener comes from
 * getInitListener. init must assign reqBean before bufferToObject or action run.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O21Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 入群通知命令请求
 */
public class O21Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(O21Command.class);
	
	private O21Req reqBean;
	
	public O21Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}
	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O21 listener ");
		}
		IInitiativeListener onMemberJoinLster = listenerManager.getInitListener();
		// When no initiative listener is set, the join notice is dropped without error.
		if(onMemberJoinLster != null) {
			onMemberJoinLster.onMemberJoin(reqBean.getGroupId(), reqBean.getUserInfo(), 
					reqBean.getUserPosInfo());
		}
	}
	@Override
	public void init() {
		reqBean = new O21Req();
	}
}
