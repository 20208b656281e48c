/*
 * Reports itself as always focused, so a single-line marquee scrolls even while another view holds
 * focus.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终当作有焦点的TextView，单行跑马灯不需要获得焦点也会滚动
 */
public class EverTextView extends TextView {

	public EverTextView(Context context) {
		super(context);
	}

	public EverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
