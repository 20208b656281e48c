/*
 * Handles a pushed remark change, forwarding team id, user id and remark from the decoded bean to
 * the global initiative listener; nothing is keyed by sequence or removed. init must precede
 * bufferToObject and action because both use reqBean.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O88Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O88Command extends AbstractCommand{
	
	public static Logger log = Logger.getLogger(O88Command.class);
	
	private O88Req reqBean;
	
	public O88Command(AbstractCommData in) {
		super(in);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled())
			log.info("begin call O88 listener, O88req-->" + reqBean.toString());

		IInitiativeListener listener = listenerManager.getInitListener();
		// No initiative listener means the decoded change is dropped without error.
		if (listener != null) {
			listener.onReceiveRemarkChange(reqBean.getTeamId(),  reqBean.getUserId(), reqBean.getRemark());
		}
	}

	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode stringEncode) {
		reqBean.bufferToObject(buffer, stringEncode);
	}

	@Override
	public void init() {
		reqBean = new O88Req();
	}

}
