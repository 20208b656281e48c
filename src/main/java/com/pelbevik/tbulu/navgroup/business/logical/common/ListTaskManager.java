/*
 * Runs a list of tasks one at a time in insertion order, with index pointing at the current one.
 * notifyNext starts the current task if unstarted, or steps past it when it has ended or has run
 * longer than 60 seconds, recursing until it starts one or runs off the end. In auto mode a failed
 * start moves on through mNextPlayer; next, priv and play jump to a position, cancel the old task
 * and reset the new one with the auto flag. taskMaps rejects duplicate keys while taskLists keeps
 * the order.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务列表管理器
 */
public class ListTaskManager extends TaskManager{

	private CopyOnWriteArrayList<ITask> taskLists;
	private AtomicInteger index = new AtomicInteger(0);
	/** 是否自动播放 */
	private AtomicBoolean auto = new AtomicBoolean(true);
	
	private OnIndexListener mListener;
	/**
	 * Posted through callback when startTask throws; in auto mode it steps past the failed task
	 * and tries the next one, in manual mode playback stops there.
	 */
	private UINotifyListener mNextPlayer = new UINotifyListener(){
		@Override
		protected void onSucceed(Object object) {
			if(auto.get()){
				index.incrementAndGet();
				notifyNext();
			}
		}
	};
	
	ListTaskManager(){
		this.taskLists = new CopyOnWriteArrayList<ITask>();
	}
	
	@Override
	public void init() {
		super.init();
		
	}

	@Override
	public void destroy() {
		super.destroy();
		this.taskLists.clear();
		// destroy returns to the first position in auto mode so the manager can be refilled.
		this.index.set(0);
		this.auto.set(true);
	}


	public static ListTaskManager newFactory() {
		return new ListTaskManager();
	}
	
	@Override
	protected List<ITask> getList() {
		List<ITask> list = new ArrayList<ITask>();
		for (ITask one : taskLists)
			list.add(one);
		return list;
	}
	
	@Override
	public boolean addTask(ITask task) {
		if (task != null) {
			Long key = task.getKey();
			if (!taskMaps.containsKey(key)) {
				task.bind(this);
				taskMaps.put(key, task); 
				taskLists.add(task);
				return true;
			}
		}

		return false;
	}
	
	@Override
	public ITask cancelTask(long taskKey) {
		if (taskMaps.containsKey(Long.valueOf(taskKey))) {
			ITask task = taskMaps.remove(Long.valueOf(taskKey));
			taskLists.remove(task);
			
			// After removal, later tasks shift down one, so an unchanged index now points at the
			// following task, which notifyNext then tries to start.
			notifyNext();

			return task;
		}

		return null;
	}
	
	@Override
	public void notifyNext() {
		// An index at or past the end means the list is done; nothing starts again until play or
		// another index change moves it back in range.
		if (taskLists.isEmpty() || index.get()<0 || index.get()>=taskLists.size())
			return;
		
		// 获取任务
		ITask task = taskLists.get(index.get());
		
		// Ended tasks are skipped recursively: with [END, END, UNSTART] and index 0, the third
		// task is started with index 2.
		if(task.getState() ==TState.END){
			index.incrementAndGet();
			notifyNext();
		}else{
			if (task.getState() == TState.UNSTART)
				startTask(task);
			else if (task.isTimeOut(60000L)) {// 判断是否超时，超时切换到下一个
				index.incrementAndGet();
				notifyNext();
			}
		}
	}
	
	@Override
	protected void startTask(ITask task) {
		if(task!=null){
			try {
				task.reset(auto.get());
				task.preExcute();
				task.excute();
				if(mListener!=null)
					mListener.onIndex(index.get());
			} catch (Exception e) {
				e.printStackTrace();
				// 回调UI,继续播放下一首
				callback(MSG_NOTIFY_ON_SUCCEED, mNextPlayer, true);
			}
		}
	}
	
	@Override
	public boolean haveNext(){
		// True while index is before the last item; with 3 tasks, indices 0 and 1 give true.
		return index.get()<taskLists.size()-1;
	}
	
	/**
	 * Wraps an out-of-range index: past the end goes to 0, negative goes to the last task.
	 */
	protected ITask getTask(){
		ITask task = null;
		if(!taskLists.isEmpty()){
			if(index.get()>=taskLists.size()){
				index.set(0);
				task = taskLists.get(index.get());
			}else if(index.get()<0){
				index.set(taskLists.size()-1);
				task = taskLists.get(index.get());
			}else
				task = taskLists.get(index.get());
		}
		return task;
	}

	public void setAuto(boolean auto) {
		this.auto.set(auto);
		ITask task = getTask();
		if(task!=null)
			task.reset(auto);
	}

	public boolean isAuto(){
		return auto.get();
	}
	
	/**
	 * 下一首 <br/>
	 * 播放(下一首) <br/>
	 */
	public int next(boolean nowPlay){
		// At the last task next keeps both index and mode; otherwise it switches to manual, so
		// finished tasks no longer advance by themselves.
		if(index.get()>=taskLists.size()-1)
			return index.get();
		
		// 转入手动播放
		auto.set(false);
		if(index.get()+1<taskLists.size())
			play(index.get()+1,false,nowPlay);
		else
			index.set(taskLists.size()-1);
		
		return index.get();
	}
	
	/**
	 * 上一首 <br/>
	 * 播放(前一首) <br/>
	 */
	public int priv(boolean nowPlay){
		if(index.get()==0)
			return index.get();
		
		// 转入手动播放
		auto.set(false);
		if(index.get()-1>=0)
			play(index.get()-1,false,nowPlay);
		else
			index.set(0);
		
		return index.get();
	}

	/**
	 * 播放(当前) <br/>
	 */
	public void playCur(){
		play(index.get(), true);
	}
	
	/**
	 * 播放(任意) <br/>
	 * 任意播放模式 <br/>
	 * @param position 位置 <br/>
	 * @param rePlay 是否重复播放 </br>
	 */
	public boolean play(int position, boolean rePlay){
		return play(position, rePlay, true);
	}
	
	/**
	 * 任意播放模式 <br/>
	 * @param position 位置 <br/>
	 * @param rePlay 是否重复播放 </br>
	 */
	public boolean play(int position, boolean rePlay, boolean doIt){
		// 判断当前播放状态，播放中直接返回
		if(position == index.get()){
			// At the same position, rePlay false counts as already playing; with rePlay true a
			// RUNNING task is left alone and any other state falls through to be cancelled, reset
			// and restarted.
			if(rePlay){	// 相同位置置重播
				ITask task = getTask();
				if(task==null)
					return false;
				
				if(task.getState() == TState.RUNNING)
					return true;
			}else
				return true;
		}
		
		if(position >= taskLists.size() || position < 0)
			return false;
		
		// 取消当前位置
		ITask task = getTask();
		if(task!=null)
			task.cancel();
		// 转入播放该位置
		index.set(position);
		task = getTask();
		if(task!=null)
			task.reset(auto.get());
		// doIt false only moves the index and resets the task, which is what next and priv do when
		// nowPlay is false.
		if(doIt)
			notifyNext();

		return true;
	}
	
	public void setOnIndexListener(OnIndexListener listener){
		this.mListener = listener;
	}
	
	public static interface OnIndexListener{
		void onIndex(int pos);
	}
	
}
