/*
 * Handles the F35 user status change, which the server sends unprompted. bufferToObject decodes it
 * into the F35Req made by init. action passes the new status to the initiative listener when one
 * is set, whether or not one exists, then answers the server with an F36Res built on the request's
 * header.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F36Res;
import com.pelbevik.android.entity.output.F35Req;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.resource.IResource;
import com.pelbevik.android.resource.ResourceImpl;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 服务器发送用户状态改变，通知监听并回复
 */
public class F35Command extends AbstractCommand
{
	private static Logger log = Logger.getLogger(F35Command.class);
	private F35Req reqBean;

	public F35Command(AbstractCommData commData)
	{
		super(commData);
	}

	@Override
	public void action()
	{
		if(log.isInfoEnabled())
			log.info("begin call F35 listener ");
		IInitiativeListener userStatuChangedListener = listenerManager.getInitListener();
		if(userStatuChangedListener != null)
			userStatuChangedListener.onUserStatusChanged(reqBean.getUserStatu());

		F36Res resBean = new F36Res();
		resBean.setHead(reqBean.getHead());
		// Taking the request's header makes the reply carry the same sequence number; only the
		// command code is set, to an empty array.
		resBean.getHead().setCmdCode(new byte[] {});

		ByteBuffer buf = ByteBuffer.allocate(1048);
		resBean.objectToBuffer(buf);

		IResource resource = ResourceImpl.getInstance();
		// The null third argument means no listener awaits a response to this reply.
		resource.sendToSvr(resBean.getHead().getSequence(), buf, null);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode)
	{
		reqBean.bufferToObject(buf, encode);
	}

	@Override
	public void init()
	{
		reqBean = new F35Req();
	}

}
