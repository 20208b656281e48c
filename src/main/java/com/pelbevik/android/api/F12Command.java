/*
 * Handles the F12 user-info response. init creates the F12Res, bufferToObject decodes the received
 * bytes into it, and action gives the result code, message and user info list to the
 * OnGetUserInfoListener stored under the response's sequence number.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F12Res;
import com.pelbevik.android.listener.OnGetUserInfoListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class F12Command extends AbstractCommand
{
	private static Logger log = Logger.getLogger(F12Command.class);
	private F12Res resBean;

	public F12Command(AbstractCommData commData)
	{
		super(commData);
	}

	@Override
	public void action()
	{
		if(log.isInfoEnabled())
		{
			log.info("begin call F12 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null)
		{
			OnGetUserInfoListener getUserInfoListener = (OnGetUserInfoListener) obj;
			getUserInfoListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), resBean.getUserInfoList());
			// Removing the entry after the call means each listener hears this response once; with
			// no listener registered nothing is done.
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
		resBean = new F12Res();
	}

}
