/*
 * Draws a vertical progress bar from two image views pinned to the bottom of a RelativeLayout: a
 * full-height track and, in front of it, a fill view whose height setProgress changes. The track
 * and fill drawables come from the first two MHProcessBar styled attributes, and built-in
 * drawables are used when either is absent. setProgress reads getHeight, so it only has an effect
 * once the bar has been laid out.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbevik.tbulu.navgroup.R;

/**
 * 纵向进度条，从顶部开始往下，总长不变，改变顶部的背景长度实现进度效果
 */
public class MHProcessBar extends RelativeLayout {
	
	private int mMax = 100;
	private int mMin;
	/** 背景 */
	private ImageView mBg, mProcessBg;

	public MHProcessBar(Context context) {
		this(context, null);
	}

	public MHProcessBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MHProcessBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mBg = new ImageView(context);
		mProcessBg = new ImageView(context);
		LayoutParams bgLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		bgLp.addRule(ALIGN_PARENT_BOTTOM);
		this.addView(mBg, bgLp);
		LayoutParams processLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		processLp.addRule(ALIGN_PARENT_BOTTOM);
		this.addView(mProcessBg, processLp);

		// get background
		final TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MHProcessBar, defStyle, 0);

		Drawable bg = ta.getDrawable(0);
		Drawable process = ta.getDrawable(1);
		ta.recycle();

		if (bg == null) {
			bg = getResources().getDrawable(R.drawable.bg_process_bz_bg_v);
		}
		if (process == null) {
			process = getResources().getDrawable(R.drawable.bg_process_bz);
		}
		
		//设置最小的背景
		mMin = process.getMinimumHeight()/2;

		mBg.setBackgroundDrawable(bg);
		mProcessBg.setBackgroundDrawable(process);
	}
	
	public void setMax(int max) {
		mMax = max;
	}
	
	public void setProgress(int process) {
		// The fill height shrinks as progress rises: with max 100, progress 25 and a 400 px bar it
		// is 75 / 100 * 400 = 300 px. Anything under mMin, half the fill drawable's minimum
		// height, collapses to 0, and anything over the bar's height is capped at that height.
		int width = (int) ((mMax - process) * 1.0f/mMax * getHeight());
		if (width < mMin) {
			width = 0;
		} else if (width > getHeight()) {
			width = getHeight();
		}
		mProcessBg.getLayoutParams().height = width;
		requestLayout();
	}
	
}
