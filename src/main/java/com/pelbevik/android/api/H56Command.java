/*
 * Delivers a decoded H56Res to its caller: init creates the bean, bufferToObject fills it, and
 * action gives the result code, message and decoded ActivityInfo to the OnResultTListener
 * registered under the reply's sequence number.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.H56Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 获取活动详情响应处理
 */
public class H56Command extends AbstractCommand {
	private static Logger log = Logger
			.getLogger(H56Command.class);
	/**
	 * Assigned only by init, which has to precede bufferToObject and action.
	 */
	private H56Res resBean;

	public H56Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		
		if (log.isInfoEnabled())
			log.info("begin call H56 listener,H56Res->"+resBean.toString());

		short seq = resBean.getHead().getSequence();
		Object listener = ListenerManager.getInstance().getListener(seq);

		if (listener != null) {
			// Unchecked generic cast: a listener of another raw type fails here, but a wrong type
			// argument only shows up where the callback uses the ActivityInfo.
			OnResultTListener<ActivityInfo> resultLister = (OnResultTListener<ActivityInfo>)listener;
			resultLister.onResponse(seq, resBean.getResultCode(), resBean.getResultCodeMsg(), resBean.getActivityInfo());
			// The entry is dropped only after onResponse returns without throwing.
			listenerManager.remove(seq);
		}

	}

	@Override
	public void init() {
		resBean = new H56Res();
	}

}
