/*
 * Handles the B2 response. init creates an empty B2Res, bufferToObject fills it from the received
 * bytes, and action hands the result code, message and position ids to the listener registered
 * under the response's sequence number. init must run before the other two, since both use
 * resBean. The listener is removed after its call, and with no listener nothing happens.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.B2Res;
import com.pelbevik.android.listener.OnTrackResultListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class B2Command extends AbstractCommand
{
	private static Logger log = Logger.getLogger(B2Command.class);
	
	private B2Res resBean;

	public B2Command(AbstractCommData commData)
	{
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode)
	{
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action()
	{
		if(log.isInfoEnabled())
			log.info("begin call B2 listener,B2Res->" + resBean.toString());
		short sequence = resBean.getHead().getSequence();

		long[] posId = resBean.getPosId();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		
		if(obj != null)
		{
			OnTrackResultListener trackResultListener = (OnTrackResultListener) obj;
			// The position ids are passed as the single element of the Object array.
			trackResultListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), new Object[] { posId });
			listenerManager.remove(sequence);
		}
	}
	
	@Override
	public void init()
	{
		resBean = new B2Res();
	}
}
