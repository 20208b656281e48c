/*
 * An ImageView whose onDraw catches any RuntimeException from normal drawing, prints it and
 * returns, so the failing frame is dropped instead of the exception propagating.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 绘制时图片已被回收不会崩溃的ImageView(回收的图片不画)
 */
public class SafeImageView extends ImageView {

	public SafeImageView(Context context) {
		super(context);
	}

	public SafeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SafeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// RoundedImageView's clipped drawing also runs through this guard.
		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			// "Canvas: trying to use a recycled bitmap"
			e.printStackTrace();
		}
	}
}
