/*
 * Base for handlers of incoming packets. The constructor stores the packet and calls init().
 * handle() then parses the packet buffer into the subclass bean as UTF-8, drops the resend task
 * for the packet's sequence, and calls action().
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.resource.CommData;
import com.pelbevik.android.resource.ResendThread;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 应答抽象类
 * 
 * 
 */
public abstract class AbstractCommand implements CmdInterface {
	private static Logger log = Logger.getLogger(AbstractCommand.class);
	private AbstractCommData commData;
	private ByteBuffer buf;
	protected static ListenerManager listenerManager = ListenerManager
			.getInstance();

	/**
	 * init() runs before subclass field initializers, so a field set in init() must have no
	 * initializer of its own.
	 */
	public AbstractCommand(AbstractCommData commData) {
		this.commData = commData;
		init();
	}

	@Override
	public void handle() {
		if (log.isDebugEnabled()) {
			log.debug("start parse package to object");
		}
		// The stored data must be a CommData. If parsing throws, the resend task stays and
		// action() is skipped.
		buf=((CommData)commData).getBuf();
		bufferToObject(buf, StringEncode.UTF8);
		if (log.isDebugEnabled()) {
			log.debug("finish parse package to object");
		}
		// 删除超时重发task
		ResendThread.getInstance().removeTask(commData.getHead().getSequence());
		action();
	}

	public abstract void bufferToObject(ByteBuffer buffer,
			StringEncode stringEncode);

	public abstract void action();

	public abstract void init();

	public AbstractCommData getCommData() {
		return commData;
	}

	public void setCommData(AbstractCommData commData) {
		this.commData = commData;
	}
	public ByteBuffer getBuf() {
		return buf;
	}

	public void setBuf(ByteBuffer buf) {
		this.buf = buf;
	}

}
