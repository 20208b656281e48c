/*
 * Base for managers that hold tasks in a concurrent map keyed by each task's key, leaving the
 * order of execution to subclasses. A task moves from UNSTART to RUNNING in preExcute and to END
 * in setEnd or cancel. setEnd calls the bound manager's notifyNext, the hook that drives the next
 * task. Tasks are bound either at construction or by the manager that accepts them, as
 * QueueTaskManager does.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务管理器的基类，定义任务管理器的结构，<br/>
 * 包括任务定义以及任务操作<br/>
 * 任务类型为{@linkplain TaskManager.ITask ITask}<br/>
 * 任务操作包括 {@linkplain TaskManager#init() 初始化}
 * {@linkplain TaskManager#destroy() 销毁}
 * {@linkplain TaskManager#addTask(ITask) 添加}
 * {@linkplain TaskManager#cancelTask(long) 取消}
 * 
 * @see ITask
 *
 */
public abstract class TaskManager extends BaseManager{

	/**
	 * 60 * 1000 ms, one minute, measured from preExcute.
	 */
	public static final long TASK_TIMEOUT = 60 * 1000;
	protected ConcurrentHashMap<Long,  ITask> taskMaps = new ConcurrentHashMap<Long, ITask>();
	
	TaskManager(){}

	@Override
	public void init() {
		taskMaps.clear();
	}

	@Override
	public void destroy() {
		taskMaps.clear();
	}
	
	public boolean containsKey(Long key){
		return taskMaps.containsKey(key);
	}
	
	protected ITask get(Long key){
		return taskMaps.get(key);
	}
	
	public synchronized boolean addTask(ITask task , boolean nextNow){
		boolean r = false;
		if (task!=null) {
			r = addTask(task);
			// The queue advances only when the task was accepted; a rejected duplicate does not
			// trigger notifyNext.
			if (nextNow && r) {
				notifyNext();
			}
		}
		return r;
	}
	
	public abstract boolean addTask(ITask task);
	
	public abstract void notifyNext();
	
	public abstract ITask cancelTask(long taskKey);
	
	protected abstract List<ITask> getList();
	
	protected abstract void startTask(ITask task);
	
	protected abstract boolean haveNext();
	
	public enum TState{
		UNSTART,// 未开始
		RUNNING,// 已开始
		END}// 已结束
	
	
	public abstract static class ITask{

		private TState state;
		protected long excuteTime;
		protected TaskManager manager;
		/**
		 * When false, setEnd marks the task ended without advancing the manager; reset sets it.
		 */
		private boolean next;
		
		public ITask(){
			next = true;
			state = TState.UNSTART;
		}

		public ITask(TaskManager manager){
			this();
			bind(manager);
		}
		
		ITask bind(TaskManager manager){
			this.manager = manager;
			return this;
		}
		
		public Long getKey(){
			// The default key comes from hashCode, so distinct task objects usually get distinct
			// keys unless hashCode or getKey is overridden.
			return Long.valueOf(hashCode());
		}
		
		public abstract void excute();
		
		void preExcute(){
			state = TState.RUNNING;
			excuteTime = System.currentTimeMillis();
		}
		
		TState getState(){
			return state;
		}
		
		boolean isTimeOut(long timeout) {
			// excuteTime is 0 until preExcute runs, so an unstarted task reports the whole epoch
			// time as elapsed and counts as timed out.
			return (System.currentTimeMillis() - excuteTime) > timeout;
		}
		
		public void setEnd(){
			state = TState.END;
			// 当该任务结束
			if (next && manager != null) {
				manager.notifyNext();
			}
		}
		
		public void cancel(){
			// Unlike setEnd, this does not notify the manager, so the queue moves on only at its
			// next notifyNext.
			state = TState.END;
		}
		
		protected void reset(boolean nextNow){
			state = TState.UNSTART;
			this.next = nextNow;
		}
		
		public boolean haveNext(){
			boolean r = false;
			if (manager != null) {
				r = manager.haveNext();
			}
			return r;
		}
		
		public boolean isAuto(){
			return true;
		}
		
		protected boolean isEnd(){
			return state == TState.END;
		}
		
	}

}
