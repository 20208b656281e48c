/*
 * Handles a pushed change of a user's manager level in an activity. The packet is parsed into an
 * H105Req, and the activity id, user id and level are passed to the global activity listener's
 * OnManagerLevelChanged.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H105Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class H105Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(H105Command.class);
	private H105Req reqBean;

	public H105Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void init() {
		reqBean = new H105Req();
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call H105 listener,"
					+ reqBean.toString());
		}
		// This makes no sequence lookup: each H105 packet goes to the single activity listener
		// held by ListenerManager.
		IActivityListener listener = listenerManager.getActivityListener();
		listener.OnManagerLevelChanged(reqBean.getActivityId(),
				reqBean.getUserId(), reqBean.getLevel());
	}
}
