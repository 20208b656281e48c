/*
 * Passes a decoded G28Res reply and its array of tag ids to the OnTrackResultListener registered
 * under the reply's sequence, then unregisters that listener. init creates the bean and
 * bufferToObject fills it, both before action reads it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.G28Res;
import com.pelbevik.android.listener.OnTrackResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class G28Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(G28Command.class);
	private G28Res resBean;
	
	public G28Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call G28 listener,"+"G28Res->"+resBean.toString());
		}
		short sequence =  this.resBean.getHead().getSequence();
		long[] tagIds = resBean.getTagIds();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if(obj!=null){
			OnTrackResultListener messageListener = (OnTrackResultListener)obj;
			// The tag ids go through as one element, the whole long[], of a one-element Object
			// array.
			messageListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),new Object[]{tagIds});
			// Removal happens only after the callback returns and only when a listener was found.
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void init() {
		this.resBean = new G28Res();
	}

}
