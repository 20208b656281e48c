/*
 * Adds no behavior to LinearLayout; both constructors only pass through, so children are laid out
 * exactly as LinearLayout does.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 地图操作按钮组的容器(按钮由布局给出)
 */
public class PathButtonGroup extends LinearLayout {

	public PathButtonGroup(Context context) {
		super(context);
	}

	public PathButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
