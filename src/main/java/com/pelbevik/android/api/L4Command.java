/*
 * Ends the session when an L4Res logout reply arrives: action empties the request queue and the
 * resend-task map, clears the reconnect and heartbeat flags that L2Command sets, closes the client
 * channel, and finally notifies the OnLoginOutListener for the reply's sequence and empties the
 * callback map.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.client.Client;
import com.pelbevik.android.entity.input.L4Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnLoginOutListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.resource.RequestQueue;
import com.pelbevik.android.resource.ResendThread;
import com.pelbevik.android.resource.SendTask;
import com.pelbevik.android.resource.WorkRequestRunnable;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentMap;

/**
 * 登出请求返回处理类
 * 
 */
public class L4Command extends AbstractCommand {

	/**
	 * Null until init assigns it; the finally block dereferences it.
	 */
	private L4Res resBean;

	public L4Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		this.resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {

		// Each singleton is null-checked so logout continues when getInstance returns null.
		if (RequestQueue.getInstance() != null) {
			RequestQueue.getInstance().clear();
		}

		if (ResendThread.getInstance() != null) {
			ConcurrentMap<Short, SendTask> map = ResendThread.getInstance()
					.getResendTaskMap();
			map.clear();
		}

		WorkRequestRunnable.isReconnectOn = false;
		WorkRequestRunnable.isSendHeart = false;

		// An exception from closeChannel is printed and swallowed, and the finally block still
		// notifies the listener and clears callbacks.
		try {
			Client.getInstance().closeChannel();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			short seq = resBean.getHead().getSequence();
			Object listener = listenerManager.getListener(seq);

			if (listener != null) {
				OnLoginOutListener resultLister = (OnLoginOutListener) listener;
				resultLister.onResponse(seq, resBean.getResultCode(),
						resBean.getResultCodeMsg());
			}

			// The whole callback map is emptied under a lock on listenerManager, after the logout
			// listener has run, rather than removing only this sequence.
			synchronized (listenerManager) {
				listenerManager.getCallBackMap().clear();
			}
		}

	}

	@Override
	public void init() {
		this.resBean = new L4Res();
	}

}
