/*
 * Handles the F37 notice that a user's basic information changed, sent by the server unprompted.
 * bufferToObject decodes it into the F37Req made by init. action passes the new user info to the
 * initiative listener when one is set, then always answers the server with an F38Res built on the
 * request's header.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F38Res;
import com.pelbevik.android.entity.output.F37Req;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.resource.IResource;
import com.pelbevik.android.resource.ResourceImpl;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 服务器发送用户基本信息改变返回
 */
public class F37Command extends AbstractCommand
{
	private static Logger log = Logger.getLogger(F37Command.class);
	private F37Req reqBean;

	public F37Command(AbstractCommData commData)
	{
		super(commData);
	}

	@Override
	public void action()
	{
		if(log.isInfoEnabled())
			log.info("begin call F37 listener ");
		IInitiativeListener userInfoChangedListener = listenerManager.getInitListener();
		if(userInfoChangedListener != null)
			userInfoChangedListener.onUserInfoChanged(reqBean.getUserInfo());

		F38Res resBean = new F38Res();
		resBean.setHead(reqBean.getHead());
		// The reply reuses the request's header so it goes back under the same sequence number;
		// its command code is set to an empty array.
		resBean.getHead().setCmdCode(new byte[] {});

		ByteBuffer buf = ByteBuffer.allocate(1048);
		resBean.objectToBuffer(buf);

		IResource resource = ResourceImpl.getInstance();
		// No listener is registered for this reply, so nothing is called when the server answers
		// it.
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
		reqBean = new F37Req();
	}

}
