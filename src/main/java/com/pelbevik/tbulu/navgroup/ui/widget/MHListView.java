/*
 * ListView whose height never goes above a settable maximum.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可限制最大高度的ListView
 */
public class MHListView extends ListView {

	/**
	 * Integer.MAX_VALUE shifted right by 2 fits in a MeasureSpec's 30-bit size field, so the
	 * default sets no practical limit.
	 */
	private int mMaxHeight = Integer.MAX_VALUE >> 2;

	public MHListView(Context context) {
		super(context);
	}

	public MHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxHeight(int maxHeight) {
		mMaxHeight = maxHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		// Even an EXACTLY height becomes AT_MOST the smaller of it and the maximum, so the list
		// may end up shorter than the exact size: a parent of 800 and a max of 500 give at most
		// 500.
		int limit = mode == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(size, mMaxHeight);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
	}
}
