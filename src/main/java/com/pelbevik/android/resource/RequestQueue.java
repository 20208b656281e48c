/*
 * Shared FIFO of SendTasks awaiting transmission, backed by a ConcurrentLinkedQueue: senders add
 * tasks and a consumer polls them. The queue reports itself full at 1000 tasks, but addTask does
 * not check this, so callers test isOverFlow first.
 */
package com.pelbevik.android.resource;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RequestQueue {
	private static RequestQueue instance = null;
	private int taskQueueMaxCount =0;
	private ConcurrentLinkedQueue<SendTask> queue = new ConcurrentLinkedQueue<SendTask>();
	
	public RequestQueue(){
		init();
	}
	
	public static RequestQueue getInstance(){
		if (instance == null) {
			instance = new RequestQueue();
		}
		return instance;
	}
	
	private void init() {
		taskQueueMaxCount = 1000;
	}

	public boolean isOverFlow(){
		return queue.size() >= taskQueueMaxCount? Boolean.TRUE:Boolean.FALSE;
	}
	
	public boolean isEmpty(){
		return queue.isEmpty();
	}
	
	
	public void addTask(SendTask sendTask){
		queue.add(sendTask);
		
	}
	
	public SendTask getTask(){
		return queue.isEmpty()?null:queue.poll();
	}

	public int size() {
		return queue.size();
	}

	public void clear() {
		this.queue.clear();
	}

	public SendTask peek() {
		return queue.peek();
	}
	
	/**
	 * Keeps only the task whose sequence equals key. Tasks polled before it and all tasks after it
	 * are discarded; if none match, the queue ends empty.
	 */
	public void retainRemove(short key){
		SendTask task=null;
		while(!queue.isEmpty()){
			task = queue.poll();
			if(task!=null&&task.getSequence()==key){
				break;
			}
		}
		queue.clear();
		if(task!=null&&task.getSequence()==key){
			queue.offer(task);
		}
	}
}
