/*
 * Background loop that re-sends requests kept for retry, keyed by sequence. ResourceImpl.sendToSvr
 * adds tasks through addTask and starts the single thread, and setResend marks a task eligible.
 * Every five seconds, while the signal reading is 0, the loop re-sends up to three eligible tasks
 * and drops tasks older than RESEND_TIMEOUT together with their listeners. ResourceImpl queues
 * sends only on a reading of 0, so any other reading pauses retries.
 */
package com.pelbevik.android.resource;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.inf.impl.BaseImpl;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ResendThread  extends BaseImpl implements Runnable {

	private static Logger log = Logger.getLogger(ResendThread.class);
	
	/**
	 * Age limit in milliseconds: 180000 ms is 3 minutes, after which a kept task is discarded
	 * instead of re-sent.
	 */
	public static long RESEND_TIMEOUT = 180000L;
	
	private static ResendThread instance = null;
	
	private ConcurrentMap <Short, SendTask> resendTaskMap = 
		new ConcurrentHashMap<Short, SendTask>();
	/**
	 * Last reading taken by run(). addTask refuses tasks unless it is 0, and it is 0 before the
	 * loop first runs.
	 */
	private int SignalQuality=0;
	
	public boolean isRun = false;
	
	public volatile boolean flag = true;
	
	/**
	 * Reused on each pass to collect expired keys, which are removed only after the iteration
	 * ends.
	 */
	public ArrayList <Short>  timeoutKey = new ArrayList<Short>();
	
	public static synchronized ResendThread getInstance(){
		if (instance == null) {
			instance = new ResendThread();
		}
		return instance;
	}

	@Override
	public void run() {
		isRun = true;
		while(flag){
			try { 
				SignalQuality = ListenerManager.getInstance().getSingal().getCurSingal();
				} catch(Exception e) { 
					log.error("\u83b7\u53d6\u4fe1\u53f7\u8d28\u91cf\u65b9\u6cd5\u51fa\u73b0\u5f02\u5e38\uff01");
					// A failed reading is treated as 0, so the retry pass still runs.
					SignalQuality = 0;
					log.error("\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+e);
                    try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
                   e.printStackTrace(); 
                    }
			try {
				Thread.currentThread().sleep(5 * 1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if(SignalQuality == 0 && resendTaskMap.size() != 0){
				try {
					
					Set<Short> keys = resendTaskMap.keySet();
					Iterator<Short> it = keys.iterator();
					timeoutKey.clear();
					// Caps re-sends at three per pass: count goes 2, 1, 0 and stops once it
					// reaches -1.
					int count = 2;
					while(it.hasNext()){
						Short key = it.next();
						SendTask reSendTask = resendTaskMap.get(key);
						//判断是否已经过了最大发送间隔
						if(reSendTask.isResendTimeout(RESEND_TIMEOUT)){
							//在超时列表中加入这个消息key,以便下面删除
							timeoutKey.add(key);
						}else if(reSendTask.isResend() && count >= 0){//是否还能发送
							try{
								// sendTask passes isResend, which is true here. The task therefore
								// goes back through sendToSvr with resend set, and a fresh task
								// for the same sequence replaces this map entry if addTask accepts
								// it.
								sendTask(reSendTask);	
							}catch(Exception e){
								log.error(e+" reSendTask: "+reSendTask.toString());
							}
							reSendTask.setResend(false);
							--count;
						}
					}
					
					//remove timeout message
					for(Short key : timeoutKey){
						// Also drops the listener registered under the same sequence.
						resendTaskMap.remove(key);
						ListenerManager.getInstance().remove(key);
					}
				} catch (Exception e) {
					log.error(e.getMessage());
				}
			}
		}
	}
	
	public synchronized void start(){
		// Checks and sets the flag on the singleton under this synchronized method, so concurrent
		// callers start at most one thread.
		if(!ResendThread.getInstance().isRun){
			ResendThread.getInstance().isRun = true;
			new Thread(ResendThread.getInstance()).start();
		}
	}
	
	public void  sendTask(SendTask resendTask){
		short sequence = resendTask.getSequence();
		ByteBuffer buf = resendTask.getBuf();
		Object listener =  resendTask.getListener();
		boolean isResend = resendTask.isResend();
		resource.sendToSvr(sequence, buf, listener, isResend);
	}
	
	public boolean isOverFlow(){
		return resendTaskMap.size() >= 1000? Boolean.TRUE:Boolean.FALSE;
	}
	
	public void addTask(SendTask resendTask){
		// Accepts a task only while fewer than 1000 are kept and the last signal reading is 0.
		// Otherwise the task is dropped, and the same log message is written in both cases.
		if(!isOverFlow() && SignalQuality == 0){
			resendTask.setResendTime();
			resendTaskMap.put(resendTask.getSequence(), resendTask);
		}else{
			if(log.isInfoEnabled()){
				log.info("resendTaskMap queue is over flow.Can not add!");
			}
		}
	}
	
	public void removeTask(short sequence){
		resendTaskMap.remove(sequence);
	}
	
	/**
	 * Marks a kept task eligible for the next pass; unknown sequences are ignored.
	 */
	public void setResend(short sequence){
		if(resendTaskMap.containsKey(sequence)){
			resendTaskMap.get(sequence).setResend(true);
		}
	}


	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public ConcurrentMap<Short, SendTask> getResendTaskMap() {
		return resendTaskMap;
	}
	
}
