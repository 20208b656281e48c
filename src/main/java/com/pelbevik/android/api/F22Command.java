/*
 * Handles the response to a friend search by phone group. init creates the F22Res, bufferToObject
 * decodes the received bytes into it, and action hands the result code, message and user info list
 * to the OnMatchUserListener registered for the response's sequence number.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F22Res;
import com.pelbevik.android.listener.OnMatchUserListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 根据手机分组搜索好友
 */
public class F22Command extends AbstractCommand
{
	private static Logger log = Logger.getLogger(F22Command.class);
	private F22Res resBean;
	
	public F22Command(AbstractCommData commData)
	{
		super(commData);
	}

	@Override
	public void action()
	{
		if(log.isInfoEnabled())
		{
			log.info("begin call F22 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null)
		{
			OnMatchUserListener matchUserListener = (OnMatchUserListener)obj;
			matchUserListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),
					resBean.getUserInfoList());
			// The listener is removed once called, so it receives this response a single time;
			// without a listener the response is ignored.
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
		resBean = new F22Res();
	}

}
