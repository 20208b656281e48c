/*
 * A LinearLayout that shows or hides its second child when its first child is clicked, keeping the
 * open state in a flag and calling optional open and close listeners. The content is hidden once
 * inflation finishes, so the drawer starts closed, matching the initial flag; opening and closing
 * change visibility at once.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 抽屉：第一个子视图是把手，第二个是内容；点击把手打开/关闭内容
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	private OnDrawerOpenListener mOpenListener;
	private OnDrawerCloseListener mCloseListener;
	private boolean isOpened = false;

	public MultiDirectionSlidingDrawer(Context context) {
		super(context);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Wiring is done after inflation because the children exist only then; with no children
		// nothing is wired.
		if (getHandle() != null) {
			getHandle().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isOpened) {
						close();
					} else {
						animateOpen();
					}
				}
			});
		}
		if (getContent() != null) {
			getContent().setVisibility(GONE);
		}
	}

	/**
	 * Lookup is by index: the handle is whatever child sits first, and getChildAt yields null when
	 * there is none.
	 */
	public View getHandle() {
		return getChildAt(0);
	}

	public View getContent() {
		return getChildAt(1);
	}

	public boolean isOpened() {
		return isOpened;
	}

	/**
	 * Shows the content, sets the flag and then calls the open listener, which runs even when the
	 * drawer was already open.
	 */
	public void animateOpen() {
		if (getContent() != null) {
			getContent().setVisibility(VISIBLE);
		}
		isOpened = true;
		if (mOpenListener != null) {
			mOpenListener.onDrawerOpened();
		}
	}

	public void close() {
		if (getContent() != null) {
			getContent().setVisibility(GONE);
		}
		isOpened = false;
		if (mCloseListener != null) {
			mCloseListener.onDrawerClosed();
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		mCloseListener = listener;
	}
}
