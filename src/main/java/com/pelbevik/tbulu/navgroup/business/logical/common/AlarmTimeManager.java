/*
 * Runs a single shared countdown on the main thread. startTimer cancels any running countdown and
 * then schedules a tick every second. Each tick decrements the remaining seconds and reports them,
 * or calls onFinish when the count reaches 0. For example, startTimer(3) gives onTime(2) after 1
 * s, onTime(1) after 2 s and onFinish after 3 s. A start value of 1 or less goes straight to
 * onFinish after the first second.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时(秒): 每秒通知剩余的秒数,到0时通知结束;同时只有一个倒计时
 */
public class AlarmTimeManager {
	private static AlarmTimeManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnTimeListener listener;
	private int remain;

	public interface OnTimeListener {
		void onTime(int time);

		void onFinish();
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Stops the chain if stopTimer cleared the listener after this tick was already
			// queued.
			OnTimeListener l = listener;
			if (l == null)
				return;
			remain--;
			if (remain > 0) {
				l.onTime(remain);
				handler.postDelayed(this, 1000);
			} else {
				// Cleared before onFinish, so a new startTimer called from inside onFinish keeps
				// its own listener.
				listener = null;
				l.onFinish();
			}
		}
	};

	public static synchronized AlarmTimeManager getInstance(Context context) {
		if (instance == null)
			instance = new AlarmTimeManager();
		return instance;
	}

	public void startTimer(int seconds, OnTimeListener listener) {
		// Removing any queued tick first ensures only one chain of ticks runs.
		stopTimer();
		this.listener = listener;
		this.remain = seconds;
		handler.postDelayed(tick, 1000);
	}

	public void stopTimer() {
		handler.removeCallbacks(tick);
		listener = null;
	}
}
