/*
 * Decodes a pushed T9Req and forwards three of its fields, the hunting user, the treasure info and
 * the message time, to the notice listener's onNOticeUserHuntTreasure.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.T9Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T9Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(T9Command.class);

	private T9Req reqBean;

	public T9Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call T9 listener");
		}
		INoticeListener listener = listenerManager.getNoticeListener();
		// A missing notice listener means the notice is read but not delivered.
		if (listener != null) {
			listener.onNOticeUserHuntTreasure(reqBean.huntTreasureUser,
					reqBean.treasureinfo, reqBean.messageTime);
		}
	}

	@Override
	public void init() {
		// Runs before bufferToObject, which writes into this bean.
		reqBean = new T9Req();
	}

}
