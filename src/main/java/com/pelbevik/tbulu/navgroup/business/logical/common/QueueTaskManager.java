/*
 * Runs tasks one at a time in the order they were added, pairing a FIFO queue with the inherited
 * key map so that a key already held is refused. Only the queue head is started: notifyNext drops
 * a finished or timed-out head from both structures and recurses, and starts an unstarted head. A
 * task that ends itself calls back into notifyNext, which is how the chain advances.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 基于队列的任务管理器
 * @see TaskManager
 * @see ITask
 *
 */
public class QueueTaskManager extends TaskManager {

	private ConcurrentLinkedQueue<ITask> taskQueues = new ConcurrentLinkedQueue<TaskManager.ITask>();

	QueueTaskManager(){}
	
	public static TaskManager newFactory(){
		return new QueueTaskManager();
	}
	
	@Override
	public void init() {
		super.init();
		taskQueues.clear();
	}
	
	@Override
	public void destroy() {
		taskQueues.clear();
		super.destroy();
	}

	@Override
	protected List<ITask> getList() {
		List<ITask> list = new ArrayList<TaskManager.ITask>();
		while(!taskQueues.isEmpty()) {
			// Drains the queue, so tasks returned here are no longer queued but stay in the key
			// map.
			list.add(taskQueues.poll());
		}
		return list;
	}

	@Override
	public boolean addTask(ITask task) {
		boolean result = false;
		if (task!=null) {
			Long key = task.getKey();
			if (!taskMaps.containsKey(key)) {
				task.bind(this);
				taskMaps.put(key, task);
				taskQueues.offer(task);
				result = true;
			}
		}
		return result;
	}

	@Override
	public ITask cancelTask(long taskKey) {
		ITask task = null;
		// 任务表的键为Long，需按Long查找
		if (taskMaps.containsKey((long) taskKey)){
			task = taskMaps.remove((long) taskKey);
			taskQueues.remove(task);
			notifyNext();
		}
		return task;
	}

	@Override
	public void notifyNext() {
		if (!taskQueues.isEmpty()) {
			ITask task = taskQueues.peek();
			if (task.getState() == TState.END) {
				taskQueues.poll();
				taskMaps.remove(task.getKey());
				notifyNext();
			}else if (task.getState() == TState.UNSTART) {
				startTask(task);
			}else if (task.isTimeOut(TASK_TIMEOUT)) {// 当前任务执行超过指定时间（1分钟）
				taskQueues.poll();
				taskMaps.remove(task.getKey());
				notifyNext();
			}
		}
	}

	@Override
	protected void startTask(ITask task) {
		if (task!=null) {
			try {
				task.preExcute();
			task.excute();
			}catch (Exception e) {
				e.printStackTrace();
				// When a start throws, the head is dropped from both structures and the next task
				// is tried.
				taskQueues.poll();
				taskMaps.remove(task.getKey());
				notifyNext();
			}
		}
	}

	@Override
	protected boolean haveNext() {
		// Greater than one because the head is the current task; true means at least one more is
		// waiting.
		return taskQueues.size()>1;
	}

}
