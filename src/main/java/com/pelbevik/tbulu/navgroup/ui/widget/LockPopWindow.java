/*
 * A popup that shows a ten-second lock countdown driven by the AlarmTimeManager singleton. start
 * saves the caller's listener, clears canMove and restarts the timer with this popup as its
 * listener. onTime then rewrites the text each tick, and onFinish dismisses the popup, sets
 * canMove back to true and notifies the caller. Dismissing stops the timer and resets the text.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.AlarmTimeManager;

/**  
 * 锁定高亮显示提示框
 */
public class LockPopWindow extends PopupWindow implements
		PopupWindow.OnDismissListener, AlarmTimeManager.OnTimeListener{
	private TextView time_tip;
	private Context mContext;
	/**
	 * Stays false from start until the countdown finishes. Callers read it through canMove().
	 */
	private boolean canMove = true;
	private AlarmTimeManager.OnTimeListener listener;

	public LockPopWindow(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.popview_lock_tip, null), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mContext = context;
		// The popup takes no touches or focus, so input keeps reaching the views beneath it.
		setTouchable(false);
		setFocusable(false);
		setOutsideTouchable(false);
		setOnDismissListener(this);
		initViews();
	}

	private void initViews() {
		View view = getContentView();
		time_tip = (TextView) view.findViewById(R.id.time_tip);
	}

	public void onDestory() {
		// Stops the timer and resets the text without hiding the window.
		onDismiss();
	}

	public boolean canMove() {
		return canMove;
	}
	
	public void start(AlarmTimeManager.OnTimeListener listener) {
		this.listener = listener;
		time_tip.setText("锁定倒计时10秒");
		canMove = false;
		// Stopping first means an earlier countdown cannot keep running beside the new one.
		AlarmTimeManager.getInstance(mContext).stopTimer();
		AlarmTimeManager.getInstance(mContext).startTimer(10, this);
	}

	@Override
	public void onDismiss() {
		time_tip.setText("锁定倒计时10秒");
		AlarmTimeManager.getInstance(mContext).stopTimer();
	}

	@Override
	public void onTime(int time) {
		time_tip.setText("锁定倒计时" + time +"秒");
	}

	@Override
	public void onFinish() {
		// Dismissing fires onDismiss, which stops the timer, before canMove is released and the
		// caller is told.
		dismiss();
		canMove = true;
		if (listener != null) {
			listener.onFinish();
		}
	}

}
