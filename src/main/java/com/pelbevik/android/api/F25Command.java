/*
 * Handles a server notice that a friend was added. The packet is parsed into an F25Req, and the
 * global initiative listener, if set, gets onFriendChanged with true and the user info.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.F25Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class F25Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(F25Command.class);

	private F25Req reqBean;

	public F25Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void init() {
		reqBean = new F25Req();
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call F25 listener ");
		}
		IInitiativeListener change=listenerManager
		.getInitListener();
		
		if(change!=null){
			// true marks an addition; F29Command passes false to the same callback.
			boolean isAdd=true;
			change.onFriendChanged(isAdd, reqBean.getUserInfo());
		}
	}

}
