/*
 * Resolves an R4 request by passing the reply's result code and message to the OnResultListener
 * registered for its sequence, then unregistering it. init creates the R4Res and must precede
 * bufferToObject and action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.R4Res;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class R4Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(R4Command.class);
	private R4Res resBean;
	
	
	public R4Command(AbstractCommData commData) {
		super(commData);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call r4 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnResultListener resultlistener = (OnResultListener) obj;
			resultlistener.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg());
			// Removal is done while holding listenerManager's monitor, so it is serialized with
			// any other code that synchronizes on the same object.
			synchronized (listenerManager) {
				listenerManager.remove(sequence);
			}
		}

	}


	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	

	}


	@Override
	public void init() {
		resBean = new R4Res();

	}

}
