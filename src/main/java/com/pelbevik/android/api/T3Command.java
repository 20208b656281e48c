/*
 * Decodes a pushed T3Req and reports it to the notice listener as separate fields rather than as
 * the bean: the treasure id, the online user count, the user info, the status and the message
 * time.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.T3Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T3Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(T3Command.class);

	private T3Req reqBean;

	public T3Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);

	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call T3 listener");
		}
		INoticeListener listener = listenerManager.getNoticeListener();
		// With no notice listener set, the decoded fields are not passed on.
		if (listener != null) {
			listener.onNoticeTreasureUserStatus(reqBean.treasureId,
					reqBean.onLineUserNum, reqBean.userInfo, reqBean.status,
					reqBean.messageTime);
		}
	}

	@Override
	public void init() {
		// Each init makes a fresh bean, and bufferToObject and action both need it, so init runs
		// before them.
		reqBean = new T3Req();
	}

}
