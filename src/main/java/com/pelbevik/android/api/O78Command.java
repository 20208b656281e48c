/*
 * Handles a pushed join request for a team, forwarding team id, user info, text and order number
 * from the decoded bean to the global initiative listener. init must run before bufferToObject and
 * action, which both use reqBean.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O78Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O78Command extends AbstractCommand{
	
	public static Logger log = Logger.getLogger(O78Command.class);
	
	private O78Req reqBean;
	
	public O78Command(AbstractCommData in) {
		super(in);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled())
			log.info("begin call O78 listener, O78req-->" + reqBean.toString());

		IInitiativeListener listener = listenerManager.getInitListener();
		// When no initiative listener is set, the message is decoded but silently dropped.
		if (listener != null) {
			listener.onReceiveJoinReq(reqBean.getTeamId(), reqBean.getUserInfo(), reqBean.getText(), reqBean.getOrdernum());
		}
	}

	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode stringEncode) {
		reqBean.bufferToObject(buffer, stringEncode);
	}

	@Override
	public void init() {
		reqBean = new O78Req();
	}

}
