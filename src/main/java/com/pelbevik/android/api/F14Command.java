/*
 * Handles the contact-search response. init creates the F14Res, bufferToObject decodes the
 * received bytes into it, and action delivers the result code, message and matching user info list
 * to the OnSearchListener kept under the response's sequence number.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F14Res;
import com.pelbevik.android.listener.OnSearchListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 搜索联系人信息返回
 */
public class F14Command extends AbstractCommand
{
	private static Logger log = Logger.getLogger(F14Command.class);
	private F14Res resBean;
	
	public F14Command(AbstractCommData commData)
	{
		super(commData);
	}

	@Override
	public void action()
	{
		if(log.isInfoEnabled())
		{
			log.info("begin call F14 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null)
		{
			OnSearchListener onsearchListener = (OnSearchListener)obj;
			onsearchListener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(),
					resBean.getUserInfoList());
			// The listener is dropped after being called, so a repeated response for this sequence
			// finds none and does nothing.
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
		resBean = new F14Res();
	}

}
