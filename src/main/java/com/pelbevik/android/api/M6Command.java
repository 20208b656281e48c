/*
 * Completes a file-transfer callback for an M6 response. The OnFileProgressListener registered
 * under the response's sequence receives the result code and message, the file ticket stored for
 * that sequence, a progress of 100 and the message time. Afterwards the ticket and the listener
 * for that sequence are both removed, so this final progress is reported once.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.GlobalFileTicketManager;
import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.M6Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class M6Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(M6Command.class);
	private M6Res resBean;

	public M6Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call M6 listener,M6Res->" + resBean.toString());
		}
		ListenerManager listenerManager = ListenerManager.getInstance();
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnFileProgressListener fileListener = (OnFileProgressListener) obj;
			// The ticket must be read here, before GlobalFileTicketManager.remove below discards
			// it for this sequence.
			fileListener.onProgressChanged(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), GlobalFileTicketManager.getFileTicket(sequence), 100, resBean.getMessageTime());
			GlobalFileTicketManager.remove(sequence);
			listenerManager.remove(sequence);
		}
	}

	public void init() {

		resBean = new M6Res();
	}

}
