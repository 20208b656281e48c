/*
 * Handles the F34 message. init creates the F34Res and bufferToObject decodes the received bytes
 * into it, while action only logs, reads the sequence number and looks up its listener.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F34Res;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 服务器发送的上线踢出用户操作返回
 */
public class F34Command extends AbstractCommand
{
	private static Logger	log	= Logger.getLogger(F34Command.class);

	private F34Res resBean;

	public F34Command(AbstractCommData commData)
	{
		super(commData);
	}

	@Override
	public void action()
	{
		if(log.isInfoEnabled())
			log.info("begin call F34 listener");
		short sequence = resBean.getHead().getSequence();
		// The lookup's result is discarded; the listener is neither called nor removed.
		listenerManager.getListener(sequence);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode)
	{
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void init()
	{
		resBean = new F34Res();
	}
}
