/*
 * Handles the F10 response carrying friend summary lists. init creates the F10Res, bufferToObject
 * decodes the received bytes into it, and action passes the result code, message and lists to the
 * OnGetContactsListener registered under the response's sequence number.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F10Res;
import com.pelbevik.android.listener.OnGetContactsListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class F10Command extends AbstractCommand
{

	private static Logger log = Logger.getLogger(F10Command.class);
	private F10Res resBean;

	public F10Command(AbstractCommData commData)
	{
		super(commData);
	}

	@Override
	public void action()
	{
		if (log.isInfoEnabled())
		{
			log.info("begin call F10 listener");
		}

		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null)
		{
			OnGetContactsListener getContactsListener = (OnGetContactsListener) obj;
			getContactsListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), resBean.getFriendSummarylists());
			// The listener is removed after its call, so it is notified once; a response whose
			// sequence has no listener is ignored.
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode)
	{
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void init()
	{
		resBean = new F10Res();
	}

}
