/*
 * A ScrollView that forwards each scroll change to one optional listener, with the direction
 * derived from the new and old top offsets.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		/** isDown为是否向下滚动，scrollY为当前滚动距离 */
		void onScroll(boolean isDown, int scrollY);
	}

	private OnScrollListener mListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			// Down means the offset grew; an unchanged offset reports false, and horizontal
			// offsets are ignored.
			mListener.onScroll(t > oldt, t);
		}
	}
}
