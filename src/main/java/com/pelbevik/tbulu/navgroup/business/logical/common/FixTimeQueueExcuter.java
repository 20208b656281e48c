/*
 * Hands queued items to a listener on the main thread, one per interval. add starts delivery on
 * the next main-loop turn if the queue is idle. addDelay starts it one interval later. When the
 * queue is found empty, running is reset and onTimeEnd is called. For example, with an interval of
 * 1000 ms, adding a and then b gives a at once, b after 1 s and onTimeEnd after another 1 s.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 定时队列: 加入的对象每隔固定的时间交出一个(onTimeShot),队列空时通知onTimeEnd
 */
public class FixTimeQueueExcuter<T> {

	public interface OnTimeShotListener<T> {
		void onTimeShot(T obj);

		void onTimeEnd();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<T>();
	private final long interval;
	private OnTimeShotListener<T> listener;
	private boolean running;

	private final Runnable shot = new Runnable() {
		@Override
		public void run() {
			// An empty queue ends the run. After that, the next add or addDelay starts a new one.
			T one = queue.poll();
			OnTimeShotListener<T> l = listener;
			if (one == null) {
				running = false;
				if (l != null)
					l.onTimeEnd();
				return;
			}
			if (l != null)
				l.onTimeShot(one);
			// Schedules the next item only after one was delivered.
			handler.postDelayed(this, interval);
		}
	};

	public FixTimeQueueExcuter(Context context, long interval) {
		this.interval = interval;
	}

	public void setOnTimeShotListener(OnTimeShotListener<T> listener) {
		this.listener = listener;
	}

	/** 加入一个,队列没有在走时立即交出 */
	public void add(T obj) {
		queue.offer(obj);
		// The running flag keeps a second add from starting a parallel chain of shots.
		if (!running) {
			running = true;
			handler.post(shot);
		}
	}

	/** 加入一批,过一个间隔后开始交出 */
	public void addDelay(List<T> list) {
		queue.addAll(list);
		if (!running) {
			running = true;
			// The first item of the batch comes one interval later, not at once.
			handler.postDelayed(shot, interval);
		}
	}

	/** 清空队列,停止交出 */
	public void cancelDelay() {
		// Ends the run without calling onTimeEnd.
		queue.clear();
		handler.removeCallbacks(shot);
		running = false;
	}
}
