/*
 * Handles a server notice that a friend was removed. The packet is parsed into an F29Req, and the
 * global initiative listener, if set, gets onFriendChanged with false and the user info.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.F29Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class F29Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(F29Command.class);

	private F29Req reqBean;

	public F29Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void init() {
		reqBean = new F29Req();
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call F29 listener ");
		}
		IInitiativeListener change = listenerManager.getInitListener();
		if (change != null) {
			// false marks a removal; F25Command passes true to the same callback.
			boolean isAdd = false;
			change.onFriendChanged(isAdd, reqBean.getUserInfo());
		}
	}

}
