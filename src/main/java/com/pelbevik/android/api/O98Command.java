/*
 * Handles a pushed change to a member's personal setting, forwarding team id, friend id, property
 * value and type to the global initiative listener. init creates reqBean and must run before
 * bufferToObject and action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O98Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O98Command extends AbstractCommand {
	
	private static Logger    log      = Logger.getLogger(O98Command.class);

	private O98Req  reqBean;
	
	public O98Command(AbstractCommData in) {
		super(in);
	}

	public void bufferToObject(ByteBuffer buffer, StringEncode stringEncode) {
		reqBean.bufferToObject(buffer, stringEncode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled())
			log.info("begin call O98 listener," + reqBean.toString());

		IInitiativeListener listener = listenerManager.getInitListener();
		if (listener != null) {
			listener.OnReceiveMemberChangedPersonalSet(reqBean.getTeamId(), reqBean.getFriendId(), reqBean.getPropValue(), reqBean.getType());
		}
	}

	@Override
	public void init() {
		reqBean = new O98Req();
	}

}
