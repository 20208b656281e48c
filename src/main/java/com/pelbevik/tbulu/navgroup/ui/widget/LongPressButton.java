/*
 * In long mode, fires onPressDown once the finger has stayed down for mLongTime and onPressUp when
 * it lifts. In plain mode, it fires onPressDown on each finger up. All other touch handling is
 * left to Button.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * 长按按钮：按住超过设定时间回调 onPressDown，之后松开回调 onPressUp；
 * 非长按模式下单击即回调 onPressDown
 */
public class LongPressButton extends Button {

	public interface OnPressLongListener {
		void onPressDown(View v);

		void onPressUp(View v);
	}

	private OnPressLongListener mListener;
	/**
	 * In milliseconds.
	 */
	private long mLongTime = 300;
	/**
	 * Set when the delayed callback has fired, telling the UP handler that this touch was a long
	 * press.
	 */
	private boolean isPressDown = false;
	private boolean isLongMode = true;

	private final Runnable mPressRunnable = new Runnable() {
		@Override
		public void run() {
			isPressDown = true;
			if (mListener != null) {
				mListener.onPressDown(LongPressButton.this);
			}
		}
	};

	public LongPressButton(Context context) {
		super(context);
	}

	public LongPressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPressLongListener(OnPressLongListener listener) {
		setOnPressLongListener(listener, true);
	}

	/** isLong为长按模式；否则单击即回调onPressDown */
	public void setOnPressLongListener(OnPressLongListener listener, boolean isLong) {
		mListener = listener;
		isLongMode = isLong;
	}

	/** 按住多久(毫秒)算长按 */
	public void setLongTime(long time) {
		mLongTime = time;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled button gets only the default handling.
			return super.onTouchEvent(event);
		}
		if (!isLongMode) {
			// Fires on any UP, even one outside the button, before Button's own handling.
			if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
				mListener.onPressDown(this);
			}
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isPressDown = false;
			postDelayed(mPressRunnable, mLongTime);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting before the delay removes the pending callback, so neither callback fires and
			// the button clicks as usual.
			removeCallbacks(mPressRunnable);
			if (isPressDown) {
				isPressDown = false;
				if (mListener != null) {
					mListener.onPressUp(this);
				}
				setPressed(false);
				// Consumed so that Button never sees the UP and no click follows a long press.
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
