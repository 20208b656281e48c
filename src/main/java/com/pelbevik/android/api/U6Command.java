/*
 * Handles a file-transfer result packet: init creates the result bean, bufferToObject fills it
 * from the packet, and action reports it, so they must run in that order or resBean is still null.
 * action finds the listener registered under the header's sequence number and, when one exists,
 * sends it the result code and message at progress 100 with that sequence's file ticket.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.GlobalFileTicketManager;
import com.pelbevik.android.entity.input.U6Res;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 
 * @ClassName: U6Command
 * @Description: 文件传输结果回调
 */
public class U6Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(U6Command.class);
	private U6Res resBean;

	public U6Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void init() {
		resBean = new U6Res();
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
		
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call U6 listener ");
		}

		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);

		if (obj != null) {
			OnFileProgressListener resultListener = (OnFileProgressListener) obj;
			resultListener.onProgressChanged(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),GlobalFileTicketManager.getFileTicket(sequence),100,System.currentTimeMillis());
			// The ticket is read by the callback above before it is removed here; when no listener
			// is registered, neither the ticket nor the listener entry is removed.
			GlobalFileTicketManager.remove(sequence);
			listenerManager.remove(sequence);
		}
	}
}
