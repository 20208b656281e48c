/*
 * Decodes a file-related reply and reports it through the progress listener registered under its
 * sequence, then drops both that listener and the file ticket kept for the sequence. init must run
 * before bufferToObject and action, since both use resBean, which only init creates.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.GlobalFileTicketManager;
import com.pelbevik.android.entity.input.O6Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O6Command extends AbstractCommand {

	private static Logger    log      = Logger.getLogger(O6Command.class);

	private O6Res  resBean;

	public O6Command(AbstractCommData in) {
		super(in);
	}

	
	public void bufferToObject(ByteBuffer buffer,StringEncode stringEncode)  {
		resBean.bufferToObject(buffer,stringEncode);
	}


	@Override
	public void action() {
		
		if (log.isInfoEnabled())
			log.info("begin call O6 listener ");
		
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null){
			OnFileProgressListener resultLster = (OnFileProgressListener) obj;
			// The ticket is read here before it is removed below; the progress argument is the
			// fixed value 100, passed with the current time in milliseconds.
			resultLster.onProgressChanged(sequence,resBean.getResultCode(),resBean.getResultCodeMsg(),
					GlobalFileTicketManager.getFileTicket(sequence), 100, System.currentTimeMillis());
			
			GlobalFileTicketManager.remove(sequence);
			listenerManager.remove(sequence);
		}	 

	}


	public void init() {
		resBean = new O6Res();
	}
	
	
	
}
