/*
 * Decodes a pushed T33Req notice and forwards it to the notice listener's
 * onNoticeTreasureUserEntry. Calls must go init, bufferToObject, action, since the first creates
 * the bean the other two use.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.T33Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class T33Command extends AbstractCommand {
	
	private static Logger log = Logger.getLogger(T33Command.class);
	
	private T33Req reqBean;

	public T33Command(AbstractCommData commData) {
		super(commData);
	}


	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call " + getClass().getSimpleName() + " listener");
		}
		INoticeListener listener=listenerManager.getNoticeListener();
		// If no notice listener is set, the notice is decoded but not delivered.
		if(listener!=null){
			listener.onNoticeTreasureUserEntry(reqBean);
		}
	}

	@Override
	public void init() {
		reqBean = new T33Req();
	}

}
