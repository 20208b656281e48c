/*
 * A RelativeLayout that reads a height change of over 100 pixels at unchanged width as the soft
 * keyboard opening or closing, notifying a listener and keeping the last shrink amount as the
 * keyboard height.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局：高度因软键盘弹出/收起而变化时通知监听者，并记下键盘高度
 */
public class ResizeLayout extends RelativeLayout {

	public interface InputListener {
		/** isHideInput为键盘是否已收起 */
		void OnInputListener(boolean isHideInput);
	}

	/** 高度变化超过这个值才算键盘弹出/收起 */
	private static final int MIN_KEYBOARD_HEIGHT = 100;

	private InputListener mListener;
	private int mKeyboardHeight = 0;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(InputListener listener) {
		mListener = listener;
	}

	public int getKeyboardHeight() {
		return mKeyboardHeight;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first size pass has an old height of 0, and a width change such as rotation is not a
		// keyboard event; both are skipped.
		if (oldh == 0 || w != oldw) {
			return;
		}
		// Example: height dropping from 1800 to 1100 stores 700 and reports false, meaning the
		// keyboard is shown.
		if (oldh - h > MIN_KEYBOARD_HEIGHT) {
			mKeyboardHeight = oldh - h;
			if (mListener != null) {
				mListener.OnInputListener(false);
			}
		} else if (h - oldh > MIN_KEYBOARD_HEIGHT) {
			if (mListener != null) {
				mListener.OnInputListener(true);
			}
		}
	}
}
