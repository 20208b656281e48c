/*
 * Handles a friend request pushed by the server. The packet is parsed into an F17Req, and if a
 * global initiative listener is set, its user info and remark go to onFriendRequest.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.F17Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class F17Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(F17Command.class);

	private F17Req reqBean;

	public F17Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void init() {
		reqBean = new F17Req();
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call F17 listener ");
		}
		IInitiativeListener listener = listenerManager
				.getInitListener();
		
		// Unlike reply handlers, this makes no sequence lookup. The request is dropped when no
		// listener is set.
		if (listener != null) {
			listener.onFriendRequest(reqBean.getUserInfo(), reqBean.getRemark());
		}
	}

}
