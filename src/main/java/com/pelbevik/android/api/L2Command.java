/*
 * Completes login from an L2Res reply: action stores the returned user id and the header's session
 * id in BusinessConst, switches on the static reconnect and heartbeat flags of
 * WorkRequestRunnable, and then gives the result and UserInfo to the listener registered under the
 * reply's sequence number.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.L2Res;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.resource.WorkRequestRunnable;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 请求登录响应
 */
public class L2Command extends AbstractCommand {
	
	private static Logger log = Logger.getLogger(L2Command.class);

	/**
	 * Null until init runs; bufferToObject and action both need it.
	 */
	private L2Res resBean;

	public L2Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {

		if (log.isInfoEnabled())
			log.info("begin call L2 listener,userId->"
					+ resBean.getUserInfo().userId);

		ListenerManager.getInstance().getShowLog().showLog("L2命令收到...");

		// This state is written before any listener lookup, so it happens even when no listener is
		// registered and whatever result code the reply carries.
		BusinessConst.setUserId(resBean.getUserInfo().userId);
		BusinessConst.setSessionId(resBean.getHead().getSessionId());
		// The same static flags that L4Command switches off on logout.
		WorkRequestRunnable.isReconnectOn = true;
		WorkRequestRunnable.isSendHeart = true;

		short seq = resBean.getHead().getSequence();

		Object listener = listenerManager.getListener(seq);

		if (listener != null) {
			// Unchecked generic cast; a wrong type argument would only fail where the callback
			// uses the UserInfo.
			OnResultTListener<UserInfo> loginLster = (OnResultTListener<UserInfo>) listener;
			loginLster.onResponse(seq, resBean.getResultCode(),
					resBean.getResultCodeMsg(), resBean.getUserInfo());
			// Reached only if onResponse returns without throwing.
			listenerManager.remove(seq);
		}

	}

	@Override
	public void init() {
		this.resBean = new L2Res();
	}

}
