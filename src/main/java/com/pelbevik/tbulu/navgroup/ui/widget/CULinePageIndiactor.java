/*
 * Stacks a row of tabs (CUPagerHost) above a thin strip holding one colored line, and slides the
 * line under a tab by setting its width and left margin. The host keeps the selection and notifies
 * an OnTabChangedListener. Clicks on tabs change only the host, so the line moves only through
 * lineTo or the outer setCurrentTab. Line placement is recomputed after each layout change because
 * it depends on the view's width.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.OnTabChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下划线的Tab指示器：上面一排Tab({@link CUPagerHost})，下面一条指示当前Tab的线
 */
public class CULinePageIndiactor extends LinearLayout {

	/** 一排Tab，点击某个即选中它 */
	public static class CUPagerHost extends LinearLayout {

		/**
		 * setIndicator must be called before the spec reaches addTab, which adds the indicator
		 * view as a child.
		 */
		public static class TabSpec {
			public final String tag;
			public View indicator;

			TabSpec(String tag) {
				this.tag = tag;
			}

			public TabSpec setIndicator(View view) {
				this.indicator = view;
				return this;
			}
		}

		/**
		 * Kept in the same order as the child views, so a child's index equals its tab index.
		 */
		private final List<TabSpec> mTabs = new ArrayList<TabSpec>();
		private int mCurrentTab = -1;
		private OnTabChangedListener mListener;

		public CUPagerHost(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
		}

		public TabSpec newTabSpec(String tag) {
			return new TabSpec(tag);
		}

		/** 在idx位置加入Tab，select为是否立即选中 */
		public void addTab(TabSpec spec, boolean select, int idx) {
			// An index past the end appends. Every tab gets weight 1, so all tabs share the width
			// equally, which layoutLine relies on.
			final int index = Math.min(idx, mTabs.size());
			mTabs.add(index, spec);
			addView(spec.indicator, index, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			spec.indicator.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Looks the position up at click time, so it stays correct after later inserts
					// shift the tab.
					setCurrentTab(indexOfChild(v));
				}
			});
			if (select) {
				setCurrentTab(index);
			}
		}

		public int getTabCount() {
			return mTabs.size();
		}

		public int getCurrentTab() {
			return mCurrentTab;
		}

		public void setCurrentTab(int index) {
			// Out-of-range indexes and the current tab are ignored, so the listener fires only on
			// a real change; the first change reports old as -1.
			if (index < 0 || index >= mTabs.size() || index == mCurrentTab) {
				return;
			}
			int old = mCurrentTab;
			mCurrentTab = index;
			for (int i = 0; i < mTabs.size(); i++) {
				mTabs.get(i).indicator.setSelected(i == index);
			}
			if (mListener != null) {
				mListener.onTabChanged(old, index);
			}
		}

		public void setOnTabChangedListener(OnTabChangedListener listener) {
			mListener = listener;
		}
	}

	private final CUPagerHost mHost;
	private final FrameLayout mLineLay;
	private final View mLine;
	private int mLineMargin = 0;
	private int mLineIndex = 0;

	public CULinePageIndiactor(Context context) {
		this(context, null);
	}

	public CULinePageIndiactor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHost = new CUPagerHost(context);
		// The tab row takes all the height left over after the line strip.
		addView(mHost, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mLineLay = new FrameLayout(context);
		addView(mLineLay, new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (3 * getResources().getDisplayMetrics().density)));
		mLine = new View(context);
		mLine.setBackgroundColor(0xff51cdca);
		mLineLay.addView(mLine, new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public CUPagerHost getCUPagerHost() {
		return mHost;
	}

	/** 选中Tab并把线移到它下面 */
	public void setCurrentTab(int index) {
		mHost.setCurrentTab(index);
		// Runs even when the host ignored the index, for example because the tab was already
		// selected.
		lineTo(index);
	}

	/** 把线移到第index个Tab下面 */
	public void lineTo(int index) {
		mLineIndex = index;
		layoutLine();
	}

	public void setLineMargin(int margin) {
		mLineMargin = margin;
		layoutLine();
	}

	/** 线的颜色与线所在横条的背景色 */
	public void setLineBackgroundColor(int lineColor, int bgColor) {
		mLine.setBackgroundColor(lineColor);
		mLineLay.setBackgroundColor(bgColor);
	}

	public void showLine(boolean show) {
		mLineLay.setVisibility(show ? VISIBLE : GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Posted so that the layout-params change in layoutLine is applied in a fresh pass after
		// this layout ends, when getWidth is final.
		if (changed) {
			post(new Runnable() {
				@Override
				public void run() {
					layoutLine();
				}
			});
		}
	}

	private void layoutLine() {
		int count = mHost.getTabCount();
		// Nothing to place before tabs exist or the view has a width.
		if (count == 0 || getWidth() == 0) {
			return;
		}
		// Example: width 720, 3 tabs and margin 20 give tabWidth 240, a line width of 200, and for
		// index 1 a left margin of 260. The width is clamped at 0 when the margins exceed the tab.
		int tabWidth = getWidth() / count;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLine.getLayoutParams();
		lp.width = Math.max(tabWidth - 2 * mLineMargin, 0);
		lp.leftMargin = tabWidth * mLineIndex + mLineMargin;
		mLine.setLayoutParams(lp);
	}
}
