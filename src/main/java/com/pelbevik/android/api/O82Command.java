/*
 * Handles a pushed answer to a join request, passing manager name, accept value, text and group
 * info to the global initiative listener. init creates reqBean, which bufferToObject and action
 * both need, so it must be called first.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O82Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O82Command extends AbstractCommand{
	
	public static Logger log = Logger.getLogger(O82Command.class);
	
	private O82Req reqBean;
	
	public O82Command(AbstractCommData in) {
		super(in);
	}

	@Override
	public void action() {
		// The isInfoEnabled check avoids building the toString text when info logging is off.
		if (log.isInfoEnabled())
			log.info("begin call O82 listener, O82req-->" + reqBean.toString());

		IInitiativeListener listener = listenerManager.getInitListener();
		if (listener != null) {
			listener.onReceiveResponseToJoin(reqBean.getManagerName(), reqBean.getAccept(),  reqBean.getText(), reqBean.getGouGroupInfo());
		}
	}

	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode stringEncode) {
		reqBean.bufferToObject(buffer, stringEncode);
	}

	@Override
	public void init() {
		reqBean = new O82Req();
	}

}
