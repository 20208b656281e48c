/*
 * Handles a pushed message about a user's privilege in a team: action forwards team id, user id
 * and level from the decoded bean to the global initiative listener. Unlike the reply handlers
 * there is no sequence lookup and nothing is removed, so one listener serves every such message;
 * init must still run before bufferToObject and action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O74Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O74Command extends AbstractCommand{
	
	public static Logger log = Logger.getLogger(O74Command.class);
	
	private O74Req reqBean;
	
	public O74Command(AbstractCommData in) {
		super(in);
	}

	@Override
	public void action() {
		// The guard keeps the toString concatenation from running when info logging is off.
		if (log.isInfoEnabled())
			log.info("begin call O74 listener, O74req-->" + reqBean.toString());

		IInitiativeListener listener = listenerManager.getInitListener();
		if (listener != null) {
			listener.onUserPrivilegeChange(reqBean.getTeamId(), reqBean.getUserId(), 
					reqBean.getLevel());
		}
	}

	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode stringEncode) {
		reqBean.bufferToObject(buffer, stringEncode);
	}

	@Override
	public void init() {
		reqBean = new O74Req();
	}

}
