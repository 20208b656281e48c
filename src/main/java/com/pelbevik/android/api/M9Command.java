/*
 * Forwards a decoded M9Req to the message listener as a RichTextMessage holding its header and
 * rich-text entries, and drops it when no listener is registered. init must create the bean before
 * bufferToObject fills it and action reads it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.RichTextMessage;
import com.pelbevik.android.entity.output.M9Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IMessageListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class M9Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(M9Command.class);
	private M9Req reqBean;

	public M9Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call M9 listener, M9req-->" + reqBean.toString());
		}
		// Despite the variable's name, this is the message listener; the rich-text notice is
		// delivered through its onReceiveRichTextNotice.
		IMessageListener noticeListener = listenerManager.getMessageListener();
		if (noticeListener != null) {
			RichTextMessage richTextMessage = new RichTextMessage();
			richTextMessage.setMessageHeader(reqBean.getMessageHeader());
			richTextMessage.setRichTextInfos(reqBean.getRichTextInfos());
			noticeListener.onReceiveRichTextNotice(richTextMessage);
		}
	}

	public void init() {
		reqBean = new M9Req();
	}

}
