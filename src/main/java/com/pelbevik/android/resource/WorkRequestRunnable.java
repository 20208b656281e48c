/*
 * Runs the single outbound loop. On each pass it may trigger a heartbeat check and reports
 * readiness once, and while the client is active it sends one queued SendTask. When the link is
 * down and reconnection is enabled, repairChannel tries to reconnect; if that fails, a head task
 * whose command pair isTimerTask accepts is dropped. The loop sleeps 100 ms when the queue is
 * empty and 20 ms otherwise, and stops after setFlag(false).
 */
package com.pelbevik.android.resource;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.client.Client;
import com.pelbevik.android.inf.IShowLog;
import com.pelbevik.android.inf.ISingal;
import com.pelbevik.android.inf.ISystem;
import com.pelbevik.android.inf.impl.SystemImpl;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.Logger;
import com.pelbevik.android.util.NetWorkMonitor;

public class WorkRequestRunnable implements Runnable {
	private static Logger log = Logger.getLogger(WorkRequestRunnable.class);
	
	/**
	 * Read on every pass of run(); while it is false, no heartbeat check is made.
	 */
	public static boolean isSendHeart = false;
	
	// 是否重连
	public static boolean isReconnectOn = false;

	private static WorkRequestRunnable instance = null;
		
	private int SignalQuality = 0;

	/**
	 * Latch set to 1 after the first readiness report, so reportReadyState is called at most once
	 * per instance.
	 */
	private int controlParam = 0;
	
	private RequestQueue taskQueue = null;
	
	private ListenerManager listenerManager = null;
	
	private Client client = null;
	
	private SendTask task;
	
	private int cliAgainConnTime ;
	
	private volatile boolean flag = true;

	private WorkRequestRunnable() {
		taskQueue = RequestQueue.getInstance();
		listenerManager = ListenerManager.getInstance();
		client = Client.getInstance();
		init();
	}


	public static synchronized WorkRequestRunnable getInstance() {
		if (instance == null) {
			instance = new WorkRequestRunnable();
		}
		return instance;
	}

	private void init() {
		cliAgainConnTime = 10000;
	}

	@Override
	public void run() {
		ISystem isystem = new SystemImpl();
		ISingal singal = ListenerManager.getInstance().getSingal();
		while(flag){
			try {
				
				//获取本地最先到任务，work线程只做取消息包处理
				SendTask curTask = taskQueue.peek();
				
				//TCP心跳检测
				if(isSendHeart){
					client.heartCheck();
				}
				
				if (singal.isReadiness() && controlParam == 0) {
					controlParam = 1;
					isystem.reportReadyState(null);
				}

				
				//发送消息队列中的数据
				if (client.isActive()) {
					sendCommand();
				}else{
					if(isReconnectOn){
						//尝试重连，不成功再做任务值处理
						boolean isRepair = repairChannel();
	
						if (!isRepair) {
							// Only the peeked head task is checked: if it qualifies it is removed
							// unsent, otherwise it stays queued until the link returns.
							if(isTimerTask(curTask)){
								taskQueue.getTask();}
						} 
					}
				}

				if (taskQueue.isEmpty()) {
					Thread.sleep(100);
				} else {
					Thread.sleep(20);
				}

			} catch (Exception e) {
				// The exception is logged and the loop goes on to its next pass.
				log.info("system send data exception. will be re-connected later.");
				e.printStackTrace();
			}

		}

	}

	public boolean repairChannel() throws InterruptedException {
		boolean isSuccess = true;
		IShowLog showLog = ListenerManager.getInstance().getShowLog();
		ISingal singal = ListenerManager.getInstance().getSingal();
		// The reconnect path below runs only when getCurSingal returns 0; any other value sleeps 3
		// s and returns false.
		SignalQuality = singal.getCurSingal();
		// 如果没有网络不做任何处理
		if (SignalQuality == 0) {
			int reCount = 1;
			if (!Client.getInstance().isActive()) {
				// 如果通道处于非可用状态，且不是重连状态，则进入重连处理流程
				if (!Client.getInstance().isReconnecting()) {
					// Reached only when no reconnect is already running; otherwise the method
					// falls through and returns false.
					try {
						isSuccess = Client.getInstance().reConnect();
						if (!isSuccess) {
							boolean aliveSvr = NetWorkMonitor.isAddressAvailable(CommConst.SVR_IP,CommConst.NETWORK_DETECT_MAX_TIME);
							if (aliveSvr) {
								//如果连不上服务器自动去尝试重连
								while (!isSuccess && reCount < CommConst.CLINET_KEEPALIVE_COUNT) {
									// Retries come every cliAgainConnTime ms (10000), and reCount
									// rises only when an attempt is actually made. With
									// CLINET_KEEPALIVE_COUNT of 3, at most two more reConnect
									// calls follow the first.
									Thread.sleep(cliAgainConnTime);
									if(!flag){
										break;
									}
									
									if (!Client.getInstance().isReconnecting()) {
										
										isSuccess = Client.getInstance().reConnect();
										if (isSuccess) {
											return true;
										} else {
											if (!NetWorkMonitor.isAddressAvailable(CommConst.SVR_IP,CommConst.NETWORK_DETECT_MAX_TIME)) {
												if (listenerManager.getSystemListener() != null) {
													showLog.showLog("服务器端可能异常，重连无法成功...");
												}
											}
										}
										reCount++;
									} else {
										// Another reconnect is running, so this waits 5 s and
										// succeeds if the link came up, without counting an
										// attempt.
										Thread.sleep(5000);
										if (Client.getInstance().isActive()) {
											return true;
										}
									}
								}
							} else {
								if (listenerManager.getSystemListener() != null) {
									// The server address did not respond, so the listener gets
									// status -3 and the method waits one retry interval before
									// returning false.
									listenerManager.getSystemListener().reposeNetworkStatus(-3,"网络连接不可用，请稍后重试");
								}
								Thread.sleep(cliAgainConnTime);
							}
						} else {
							return true;
						}
					} catch (Exception e) {
						log.error("重连出现异常.");
					}
					log.info("netty client reconnect:channel.isConnected()-->" + client.isActive());
				}
			} else {
				// 通道可用，可以发送数据
				return true;
			}

		} else {
			Thread.sleep(3000);
		}
		return false;
	}

	public void sendCommand() {
		// Removes one task from the queue, so at most one packet is sent per loop pass.
		task = taskQueue.getTask();
		if (task != null) {
			Object listener = task.getListener();
			short sequence = task.getSequence();
			boolean isResend = task.isResend();
			// 需要重发，添加listener

			if (isResend && (listener != null)) {
				// Only resend tasks register their listener, under the packet's sequence, which is
				// where ResposeHandleRunnable looks it up.
				listenerManager.addListener(sequence, listener, isResend);
			}
			
			if(task.getCmd()=='L'){
				IShowLog showLog = ListenerManager.getInstance().getShowLog();
				showLog.showLog("" + task.getCmd() + (int) task.getSubcmd() + "数据已发出到服务器.");
			}
				
			client.send(task.getBuf());
		}

	}
	
	/**
	 * 此方法用于判断心跳、查询待操等消息数据是否在网络未连接时有效
	 */
	public boolean isTimerTask(SendTask sendTask) {
		boolean isTimer = false;
		if(sendTask!=null){
			char mainCmd=sendTask.getCmd();
			byte subCmd=sendTask.getSubcmd();
			// Six command pairs qualify. For example ('T', 5) returns true while ('T', 2) returns
			// false, and a null task returns false.
			if((mainCmd=='S'&&subCmd==1) ||(mainCmd=='U'&&subCmd==7)||(mainCmd=='O'&&subCmd==44) || (mainCmd=='H'&&subCmd==107)||(mainCmd=='T'&&subCmd==1) ||(mainCmd=='T'&&subCmd==5)){isTimer=true;}
		}
		return isTimer;
	}


	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
