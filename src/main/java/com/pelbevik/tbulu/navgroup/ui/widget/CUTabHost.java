/*
 * Lays tab views side by side with equal weight and tracks the selected tab by each TabSpc's own
 * index rather than its position. Clicking a tab view, or its optional container, selects that
 * tab, updates every tab's selected state and notifies the listener.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.OnTabChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab栏：横向排列各Tab的指示视图，点击某个指示视图即选中该Tab并通知 {@link OnTabChangedListener}
 */
public class CUTabHost extends LinearLayout {

	/** 一个Tab：指示视图与其内容(Fragment类) */
	public static class TabSpc {
		public final View tabView;
		public final Class<?> clss;
		/**
		 * The tab's identity for getTab and setCurrentTab; it also sets the requested view
		 * position, clamped to the current child count.
		 */
		public final int index;

		public TabSpc(View tabView, Class<?> clss, int index) {
			this.tabView = tabView;
			this.clss = clss;
			this.index = index;
		}
	}

	private final List<TabSpc> mTabs = new ArrayList<TabSpc>();
	private int mCurrentTab = -1;
	private OnTabChangedListener mListener;

	public CUTabHost(Context context) {
		this(context, null);
	}

	public CUTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 添加Tab
	 * @param container 可为空；不为空时点击它也选中该Tab
	 */
	public TabSpc addTab(Class<?> clss, View tabView, View container, int index) {
		final TabSpc spec = new TabSpc(tabView, clss, index);
		// The list keeps insertion order while the view may be inserted elsewhere, so list order
		// and screen order can differ.
		mTabs.add(spec);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(spec.index);
			}
		};
		tabView.setOnClickListener(click);
		if (container != null) {
			container.setOnClickListener(click);
		}
		addTab(spec, Math.min(index, getChildCount()));
		return spec;
	}

	/** 把指示视图放入Tab栏的pos位置 */
	protected void addTab(TabSpc spec, int pos) {
		addView(spec.tabView, pos, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public TabSpc getTab(int index) {
		// Linear search; with duplicate index values the first tab added wins.
		for (TabSpc spec : mTabs) {
			if (spec.index == index) {
				return spec;
			}
		}
		return null;
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}

	/** 选中Tab；已选中的Tab再次选中不通知 */
	public void setCurrentTab(int index) {
		// Unknown indexes and reselecting are ignored; the first selection reports old as -1.
		if (index == mCurrentTab || getTab(index) == null) {
			return;
		}
		int old = mCurrentTab;
		mCurrentTab = index;
		for (TabSpc spec : mTabs) {
			spec.tabView.setSelected(spec.index == index);
		}
		if (mListener != null) {
			mListener.onTabChanged(old, index);
		}
	}

	public void setOnTabChangedListener(OnTabChangedListener listener) {
		mListener = listener;
	}
}
