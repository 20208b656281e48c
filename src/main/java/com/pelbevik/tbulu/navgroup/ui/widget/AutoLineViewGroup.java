/*
 * Extends FlowLayout by returning a fixed slot width from childWidth, so children get equal widths
 * and line up in columns.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自动换行布局({@link FlowLayout})，可让子视图等宽排成整齐的列
 */
public class AutoLineViewGroup extends FlowLayout {

	private boolean isFixable = false;
	private int mColumns = 0;

	public AutoLineViewGroup(Context context) {
		super(context);
	}

	public AutoLineViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param fixable 子视图是否等宽
	 * @param columns 每行列数；0为按最宽的子视图决定
	 */
	public void setChildFixable(boolean fixable, int columns) {
		isFixable = fixable;
		mColumns = columns;
		requestLayout();
	}

	@Override
	protected int childWidth(int available) {
		if (!isFixable || available == Integer.MAX_VALUE) {
			return 0;
		}
		int columns = mColumns;
		if (columns <= 0) {
			int widest = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				widest = Math.max(widest, child.getMeasuredWidth());
			}
			columns = widest == 0 ? 1 : Math.max(1, available / widest);
		}
		return available / columns;
	}
}
