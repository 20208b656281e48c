/*
 * Turns a decoded M13Req into a TaskMessage that carries its header and task info, and hands it to
 * the registered message listener. If no listener is set, the request is dropped. init creates the
 * bean that bufferToObject fills and action reads.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.TaskMessage;
import com.pelbevik.android.entity.output.M13Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IMessageListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class M13Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(M13Command.class);
	private M13Req reqBean;
	

	public M13Command(AbstractCommData commData) {
		super(commData);
	}

	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call M13 listener, M13req-->" + reqBean.toString());
		}
		IMessageListener listener = listenerManager.getMessageListener();
		if (listener != null) {
			// A fresh TaskMessage is built on each call, so successive requests never reuse one
			// message object.
			TaskMessage taskMessage = new TaskMessage();
		
			taskMessage.setMessageHeader(reqBean.getMessageHeader());
			taskMessage.setTaskInfo(reqBean.getTaskInfo());
			listener.onReceiveTaskMsg(taskMessage);
		}
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	public void init() {
		reqBean = new M13Req();
	}

}
