/*
 * A plain TabHost subclass that only passes both constructors through.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * MTabHost的父类：Tab栏(TabHost)，MTabHost只用到TabHost自身的方法
 */
public class FragmentTabHost extends TabHost {

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
