/*
 * Places children left to right and starts a new line when the next one doesn't fit. onMeasure and
 * onLayout apply the same wrap rule, so positions match the measured height. Subclasses can force
 * equal widths through childWidth. The LayoutParams overrides ensure every child carries margin
 * params.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局：子视图从左到右排列，一行放不下时换到下一行
 */
public class FlowLayout extends ViewGroup {

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}
	}

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 子视图的固定宽度，0为按子视图自身宽度 */
	protected int childWidth(int available) {
		return 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An unspecified width means nothing ever wraps.
		int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
		int fixed = childWidth(available);
		int x = 0, y = 0, lineHeight = 0, maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (fixed > 0) {
				// Margins come out of the slot: a slot of 100 with 8 px margins on each side gives
				// the child width 84. This writes into the child's own layout params.
				child.getLayoutParams().width = fixed - horizontalMargin(child);
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x > 0 check puts a child wider than the row on a line of its own instead of
			// leaving an empty line. Example: available 300 and widths 120, 120 and 100 put the
			// third child on a second line, below the first line's height.
			if (x > 0 && x + w > available) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			x += w;
			lineHeight = Math.max(lineHeight, h);
			maxWidth = Math.max(maxWidth, x);
		}
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		// EXACTLY keeps the given size; otherwise it takes the widest line plus padding, capped at
		// the spec size when that is nonzero.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(maxWidth + getPaddingLeft() + getPaddingRight(), widthSize > 0 ? widthSize : Integer.MAX_VALUE);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private static int horizontalMargin(View child) {
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		return lp.leftMargin + lp.rightMargin;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Same wrap rule as onMeasure, using the final width.
		int available = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x > 0 && x + w > available) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			// Margins shift the child inside its slot, and padding offsets the whole grid.
			int left = getPaddingLeft() + x + lp.leftMargin;
			int top = getPaddingTop() + y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Requiring this type is what lets the MarginLayoutParams casts in measure and layout
		// succeed; other params are converted by generateLayoutParams.
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Keeps the margins of margin params; plain params get zero margins.
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
	}
}
