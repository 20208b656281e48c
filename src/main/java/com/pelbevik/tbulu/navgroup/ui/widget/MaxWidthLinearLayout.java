/*
 * Caps the width a LinearLayout measures itself with: when a positive maximum is set, the incoming
 * width spec is narrowed before normal LinearLayout measurement runs.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可限制最大宽度的LinearLayout
 */
public class MaxWidthLinearLayout extends LinearLayout {

	/**
	 * Zero or less means no cap.
	 */
	private int mMaxWidth = 0;

	public MaxWidthLinearLayout(Context context) {
		super(context);
	}

	public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxWidth(int maxWidth) {
		mMaxWidth = maxWidth;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMaxWidth > 0) {
			int size = MeasureSpec.getSize(widthMeasureSpec);
			int mode = MeasureSpec.getMode(widthMeasureSpec);
			// Example with a maximum of 300: AT_MOST 500 becomes AT_MOST 300, EXACTLY 500 becomes
			// EXACTLY 300, UNSPECIFIED becomes AT_MOST 300, and AT_MOST 200 is left as is.
			if (mode == MeasureSpec.UNSPECIFIED || size > mMaxWidth) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth,
						mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
