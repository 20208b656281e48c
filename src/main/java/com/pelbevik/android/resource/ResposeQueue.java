/*
 * Holds one process-wide FIFO buffer of received responses, filled by putRespose and drained by
 * the blocking getRespose. Every call reads the current queue field, so setResponseQueue redirects
 * all later calls.
 */
package com.pelbevik.android.resource;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ResposeQueue {
	
	private static ResposeQueue instance = null;
	private BlockingQueue<AbstractCommData> responseQueue = new LinkedBlockingQueue<AbstractCommData>();
	
	public static synchronized ResposeQueue getInstance() {
		if (instance == null) {
			instance = new ResposeQueue();
		}
		return instance;

	}
	
	public void putRespose(AbstractCommData commData){
		try {
			responseQueue.put(commData);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	public AbstractCommData getRespose(){
		AbstractCommData commData = null;
		try {
			// Waits until an item is available; on interrupt the trace is printed and null is
			// returned.
			commData = responseQueue.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return commData;
	}
	
	

	public BlockingQueue<AbstractCommData> getResponseQueue() {
		return responseQueue;
	}

	public void setResponseQueue(BlockingQueue<AbstractCommData> responseQueue) {
		this.responseQueue = responseQueue;
	}
	
	
}
