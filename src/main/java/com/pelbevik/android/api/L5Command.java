/*
 * Handles an incoming L5 request by tearing down the client's session state. It empties the
 * request queue and the pending-resend map, clears every registered result callback and turns off
 * the reconnect and heartbeat flags. It then closes the channel, tells the notice listener the
 * type carried in the request, and resets the stored user id and session id. init must run first,
 * because bufferToObject decodes into the L5Req that init creates and action later reads its type.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.client.Client;
import com.pelbevik.android.entity.output.L5Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.resource.RequestQueue;
import com.pelbevik.android.resource.ResendThread;
import com.pelbevik.android.resource.SendTask;
import com.pelbevik.android.resource.WorkRequestRunnable;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentMap;

public class L5Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(L5Command.class);
	private L5Req reqBean;

	public L5Command(AbstractCommData commData) {
		super(commData);
	}

	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call L5 listener ");
		}
		// Both singletons are null-checked because getInstance may return null here; when present,
		// their queued and pending-resend tasks are dropped.
		if (RequestQueue.getInstance() != null) {
			RequestQueue.getInstance().clear();
		}
		if (ResendThread.getInstance() != null) {
			ConcurrentMap<Short, SendTask> resendMap = ResendThread.getInstance().getResendTaskMap();
			resendMap.clear();
		}
		// The clear is done while holding the shared manager's lock, so other code that
		// synchronizes on it never sees the callback map half-cleared.
		synchronized (listenerManager) {
			listenerManager.getCallBackMap().clear();
		}
		// These static flags are switched off before the channel is closed.
		WorkRequestRunnable.isReconnectOn = false;
		WorkRequestRunnable.isSendHeart = false;
		try {
			Client.getInstance().closeChannel();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			INoticeListener noticeListener = listenerManager.getNoticeListener();
			if (noticeListener != null) {
				byte type = reqBean.getType();
				noticeListener.onNotOnlineRequest(type);
			}
			BusinessConst.setUserId(0);
			BusinessConst.setSessionId("");
		}
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);

	}

	public void init() {

		reqBean = new L5Req();
	}

}
