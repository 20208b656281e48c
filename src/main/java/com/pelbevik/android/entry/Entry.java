/*
 * Starts and stops the client's networking layer. init brings up the request queue, the listener,
 * the client connection and two worker threads, and stop tears them down on a background thread.
 * The volatile isEntryInit flag is shared by both: it turns repeated init calls into no-ops, and
 * it makes stop wait until startup has completed.
 */
package com.pelbevik.android.entry;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.client.Client;
import com.pelbevik.android.resource.CommData;
import com.pelbevik.android.resource.RequestQueue;
import com.pelbevik.android.resource.ResendThread;
import com.pelbevik.android.resource.ResposeHandleRunnable;
import com.pelbevik.android.resource.ResposeQueue;
import com.pelbevik.android.resource.WorkRequestRunnable;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.util.Logger;

public class Entry {
	private static Logger log = Logger.getLogger(Entry.class);

	private static Thread workRequestThread = null;
	private static WorkRequestRunnable workRequestRunnable = null;

	private static Thread resposeHandleThread = null;
	private static ResposeHandleRunnable resposeHandleRunnable = null;

	private static volatile boolean isEntryInit = false;

	/**
	 * Returns true at once if the client is already started. Otherwise it returns whether
	 * client.init succeeded, and the worker threads start only in that case.
	 */
	public static boolean init() {
		boolean isSuccess;
		if (isEntryInit) {
			isSuccess = true;
		} else {
			// The user and session ids are read before startup and written back afterwards, so
			// they end with their entry values whether or not startup succeeds.
			long userId = BusinessConst.getUserId();
			String sessionId = BusinessConst.getSessionId();
			log.info("client begin start");
			// These are set before the client is initialised, so the IPv4 preference is already in
			// place when it connects.
			System.setProperty("java.net.preferIPv4Stack", "true");
			System.setProperty("java.net.preferIPv6Addresses", "false");

			// init the specil request queue
			RequestQueue.getInstance();

			// start the listen
			ListenerManager.getInstance().setFlag(true);
			ListenerManager.getInstance().start();

			// init the client
			Client client = Client.getInstance();
			isSuccess = client.init();
			
			if (isSuccess) {
				workRequestRunnable = WorkRequestRunnable.getInstance();
				workRequestThread = new Thread(workRequestRunnable);
				workRequestThread.start();

				resposeHandleRunnable = ResposeHandleRunnable.getInstance();
				resposeHandleThread = new Thread(resposeHandleRunnable);
				resposeHandleThread.start();

				isEntryInit = true;
			}
			BusinessConst.setUserId(userId);
			BusinessConst.setSessionId(sessionId);
		}
		return isSuccess;
	}

	public static void stop() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Polls every 100 ms until init has succeeded, so a stop issued before or during
				// startup takes effect afterwards. If init never succeeds, this thread keeps
				// polling.
				while (!isEntryInit) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (workRequestRunnable != null) {
					workRequestRunnable.setFlag(false);
					workRequestRunnable = null;
				}
				if (workRequestThread != null) {
					workRequestThread = null;
				}
				if (ListenerManager.getInstance() != null) {
					ListenerManager.getInstance().setFlag(false);
				}
				if (ResendThread.getInstance() != null) {
					ResendThread.getInstance().setFlag(false);
				}

				// stop the work threads
				if (resposeHandleRunnable != null) {
					resposeHandleRunnable.setRun(false);
					resposeHandleRunnable = null;
				}

				if (resposeHandleThread != null) {
					// Once the response runnable's run flag is cleared, an empty CommData is
					// queued so the response loop receives one more item.
					ResposeQueue.getInstance().putRespose(new CommData());
				}

				if (Client.getInstance() != null) {
					Client.getInstance().close();
				}
				isEntryInit = false;

				log.info("finished stopping work threads");
			}
		});
		t.start();
	}

	public static boolean isEntryInit() {
		return isEntryInit;
	}
}
