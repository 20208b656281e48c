/*
 * Decodes a pushed O29Req and calls the initiative listener's onGroupDismiss with the group id it
 * carries. No sequence lookup or removal is involved. init must assign reqBean before the other
 * two methods run.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O29Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 解散群组命令请求
 */
public class O29Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(O29Command.class);
	
	private O29Req reqBean;
	
	public O29Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}
	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O29 listener ");
		}
		IInitiativeListener onGroupDismissLster = listenerManager.getInitListener();
		// When no initiative listener is set, the dismissal notice is dropped without error.
		if(onGroupDismissLster != null) {
			onGroupDismissLster.onGroupDismiss(reqBean.getGroupId());
		}
	}
	
	@Override
	public void init() {
		reqBean = new O29Req();
	}
}
