/*
 * Passes the group info and editor id decoded from an O11Req to the initiative listener's
 * group-change callback. This data is pushed rather than answered, so there is no sequence lookup
 * or unregistering, and nothing happens when no listener is set.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O11Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O11Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(O11Command.class);
	private O11Req reqBean;

	public O11Command(AbstractCommData commData) {
		super(commData);
	}

	/**
	 * This must follow init, which creates the bean decoded into here.
	 */
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call O11 listener ");
		}
		IInitiativeListener groupInfoChangeLster = listenerManager.getInitListener();
		if (groupInfoChangeLster != null) {
			groupInfoChangeLster.onGroupInfoChanged(reqBean.getGroupInfo(), reqBean.getEditorId());
		}
	}

	public void init() {
		reqBean = new O11Req();
	}

}
