/*
 * Drives second-based countdowns: a repeating AlarmManager broadcast, first fired 3 s after start
 * and then every 1000 ms, reaches an inner receiver that ticks every registered TimeTask. Tasks
 * are held in a queue for ticking and a map for key lookup, and addTask and mvTask change both
 * together. ITimerTask links a countdown to a TaskManager.ITask, so that when the time runs out
 * the task ends and its manager moves on.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TimerManager {


	private static TimerManager instance;
	
	private Context mContext;
	// 定时器消息广播ID
	private static final String TIMER_ACTION = "_timer_1_action_";
	
	private ConcurrentLinkedQueue<TimeTask> mTimerTasks;
	
	private ConcurrentHashMap<Long, TimeTask> mTaskMaps;
	
	private TimerReceiver mTimerReceiver;
	
	private PendingIntent sender;
	
	private TimerManager() {
		
		this.mTimerTasks = new ConcurrentLinkedQueue<TimeTask>();
		
		this.mTaskMaps = new ConcurrentHashMap<Long,TimeTask>();
		
		mContext = MainApplication.getContext();
	}
	
	/**
	 * 获取定时器管理实例
	 * @return
	 */
	public static TimerManager getInstance(){
		if (instance == null) {
			instance = new TimerManager();
		}
		return instance;
	}
	
	/**
	 * 添加定时任务
	 * @param task
	 * @return
	 */
	public boolean addTask(TimeTask task){
		boolean r = false;
		if (task!=null) {
			// Keys deduplicate, so adding a task that is already registered returns false and it
			// keeps ticking once per broadcast.
			if (!mTaskMaps.containsKey(task.getKey())) {
				mTaskMaps.put(task.getKey(), task);
				r = mTimerTasks.offer(task);
			}
		}
		return r;
	}
	
	/**
	 * 移除定时任务
	 * @param task
	 * @return
	 */
	public boolean mvTask(TimeTask task){
		boolean r = false;
		if (task!=null) {
			if (mTaskMaps.containsKey(task.getKey())) {
				mTaskMaps.remove(task.getKey());
				r = mTimerTasks.remove(task);
			}
		}
		return r;
	}
	
	/**
	 * 开启定时器任务管理计时
	 */
	public void start(){
		if ( mTimerReceiver == null ) {
			mTimerReceiver = new TimerReceiver();
		}
		// sender doubles as the running flag: a second start while running does nothing, and stop
		// nulls it so that start can run again.
		if (sender==null) {
			Intent t = new Intent();
			t.setAction(TIMER_ACTION);
			// 创建定时广播的PendingIntent
			sender = PendingIntent.getBroadcast(mContext, 0, t,0);
			mContext.registerReceiver(mTimerReceiver, new IntentFilter(TIMER_ACTION));
			// 每隔1000毫秒发送一次广播
			AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			long firstime = System.currentTimeMillis();
			firstime += 3000; // 开始3秒 之后
			// RTC uses wall-clock time and does not wake a sleeping device.
			alarm.setRepeating(AlarmManager.RTC, 
					firstime, 1000, sender);
			Logger.d("---> start timer manager");
		}
	}
	
	/**
	 * 关闭定时器任务管理计时
	 */
	public void stop(){
		if (sender!=null) {
			AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			alarm.cancel(sender);
			// 取消定时器广播
			mContext.unregisterReceiver(mTimerReceiver);
			sender = null;
			// Clears queued tasks and their keys.
			mTimerTasks.clear();
			mTaskMaps.clear();
			Logger.d("---> stop timer manager");
		}
	}
	
	public static class TimeTask{
		
		protected int time;
		protected int repeatTime;
		
		public TimeTask(int time){
			this.time = time;
			this.repeatTime = time;
		}
		
		public Long getKey(){
			return Long.valueOf(hashCode());
		}
		
		/**
		 * Counts down by one per broadcast. Starting at 3, ticks give 2 with onTime(2), then 1
		 * with onPreNext then onTime(1), then 0 with onOver; later ticks go negative and call
		 * nothing.
		 */
		private void tick(){
			time--;
			if (time==1) {
				onPreNext(havaNext());
			}
			if (time > 0) {
				onTime(time);
			}else if (time == 0) {
				onOver();
			}
		}
		
		public void onTime(int time){}
		
		public void onOver(){}
		
		protected void onPreNext(boolean have){}
		
		public void move(){
			TimerManager.getInstance().mvTask(this);
		}
		
		public void add(){
			TimerManager.getInstance().addTask(this);
		}
		
		public void reset(){
			// Restores the starting count; the task keeps ticking only while it is registered.
			time = repeatTime;
		}
		
		public void reOver(){
			// Set to 2 so the next tick hits 1 (onPreNext, onTime) and the one after that ends the
			// count.
			time = 2;
		}
		
		/**
		 * 计时即将结束时，查询是否还有下一个任务
		 * @return
		 */
		public boolean havaNext(){
			return false;
		}
		
	}
	
	private class TimerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			for (TimeTask task : mTimerTasks) {
				task.tick();
			}			
		}
	}
	
	public static abstract class ITimerTask extends TimeTask implements DelayNexter{
		
		protected TaskManager.ITask mTask;
		
		public ITimerTask(int time) {
			super(time);
		}
		
		public void bindTask(TaskManager.ITask task){
			mTask = task;
		}

		@Override
		public void onOver() {
			// Unregisters and rewinds before ending the bound task, so the same timer can be added
			// again for a fresh countdown.
			move();
			reset();
			if (mTask!=null) {
				mTask.setEnd();
			}
		}
		
		@Override
		public boolean havaNext() {
			return mTask != null?  mTask.haveNext() : false;
		}

		@Override
		public void delayNext(boolean cancel) {
			// false re-registers the timer for another countdown; true ends the current one now.
			if (!cancel) {
				add();
			}else {
				onOver();
			}
		}
		
		/**
		 * 任务类是否为自动执行
		 * @return
		 */
		public boolean isAuto(){
			return mTask != null ?  mTask.isAuto() : false;
		}
		
	}
	
	public interface DelayNexter {
		public void delayNext(boolean cancel);
	}
	
}
