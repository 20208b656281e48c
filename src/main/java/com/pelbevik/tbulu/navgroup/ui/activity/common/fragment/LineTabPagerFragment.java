/*
 * Pairs an underline tab indicator with a ViewPager so that each drives the other. Tapping a tab
 * reaches onTabChanged, which moves the underline and the pager. Swiping the pager reaches
 * onPageSelected, which selects the matching tab. Subclasses call addTab after initViews; it
 * creates the tab's fragment at once and puts it in the adapter at the same index as its tab.
 * Swiping can be switched off with setScrollable, and a shared tab background works whether it is
 * set before or after tabs are added.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.widget.CULinePageIndiactor;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部带下划线Tab、下面ViewPager翻页的Fragment
 * <p>
 * 布局须含 R.id.tabhost(CULinePageIndiactor) 与 R.id.viewPager(ViewPager)；
 * addExtTab 还需要 R.id.ext_tab(ViewGroup)。
 */
public class LineTabPagerFragment extends BaseFragment implements OnTabChangedListener {

	protected CULinePageIndiactor mTabIndactor;
	protected ViewPager mViewPager;
	protected TabPagerAdapter mPageAdpter;
	private int mTabBackground = 0;
	private boolean isScrollable = true;
	/** 各页Fragment在Activity的FragmentManager中以ViewPager的id为容器和tag，故每个视图的ViewPager取不同id */
	private static int sPagerId = 0x00ff0000;

	/** 各Tab的Fragment，addTab时即创建 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds every page fragment in tab order; the adapter only hands these out and never
		 * creates new ones.
		 */
		private final List<Fragment> mFragments = new ArrayList<Fragment>();

		public TabPagerAdapter() {
			super(getFragmentManager());
		}

		void add(int index, Fragment fragment) {
			// An index past the end appends: with 2 pages, add(5, f) puts f at position 2.
			mFragments.add(Math.min(index, mFragments.size()), fragment);
			// Tells the ViewPager to pick up the new page count.
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_linetabpager;
	}

	@Override
	protected void initViews() {
		mTabIndactor = getViewById(R.id.tabhost);
		mViewPager = getViewById(R.id.viewPager);
		// Each created view advances the shared counter, so the first pager gets 0x00ff0001, the
		// next 0x00ff0002, and so on.
		mViewPager.setId(++sPagerId);
		mPageAdpter = new TabPagerAdapter();
		mViewPager.setAdapter(mPageAdpter);
		mTabIndactor.getCUPagerHost().setOnTabChangedListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab indicator in step with a swipe. If this selection comes back
				// through onTabChanged, the pager is already on that page, so the check there
				// skips setCurrentItem.
				setCurrentTab(position);
			}
		});
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch so the pager cannot be swiped; tab taps
				// still change pages through setCurrentItem.
				return !isScrollable;
			}
		});
	}

	/** 文字Tab */
	protected View newTabView(String text) {
		View view = inflate(R.layout.view_text_tab);
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText(text);
		tv.setTextColor(getResources().getColorStateList(R.color.sub_tab_text));
		return view;
	}

	/** 文字Tab；pos为Tab在一排中的位置(-1左、0中、1右) */
	protected View newTabView(String text, int pos) {
		return newTabView(text);
	}

	/** 加入一个Tab，其Fragment立即创建，可用 {@link #getFragment(int)} 取得 */
	protected void addTab(Class<? extends Fragment> clss, View tabView, int index) {
		// Zero means no shared background has been set, so the tab view keeps its own background.
		if (mTabBackground != 0) {
			tabView.setBackgroundResource(mTabBackground);
		}
		CULinePageIndiactor.CUPagerHost host = mTabIndactor.getCUPagerHost();
		// The index is used both as the tab's tag text and as its position, which keeps the tab
		// lined up with its fragment in the adapter.
		host.addTab(host.newTabSpec(String.valueOf(index)).setIndicator(tabView), false, index);
		// The fragment is created here rather than on demand by the adapter, which is why
		// getFragment works right after addTab.
		mPageAdpter.add(index, Fragment.instantiate(getActivity(), clss.getName()));
	}

	/** Tab栏右侧的附加按钮 */
	protected void addExtTab(View view, View.OnClickListener listener) {
		ViewGroup ext = getViewById(R.id.ext_tab);
		ext.addView(view);
		// The extra area becomes visible as soon as its first view is added.
		ext.setVisibility(View.VISIBLE);
		view.setOnClickListener(listener);
	}

	public Fragment getFragment(int index) {
		// Throws IndexOutOfBoundsException for an index that has no tab yet.
		return mPageAdpter.getItem(index);
	}

	public void setCurrentTab(int index) {
		mTabIndactor.setCurrentTab(index);
	}

	public boolean isCurrentTab(int index) {
		return mTabIndactor.getCUPagerHost().getCurrentTab() == index;
	}

	protected void setLineMargin(int margin) {
		mTabIndactor.setLineMargin(margin);
	}

	protected void showLine(boolean show) {
		mTabIndactor.showLine(show);
	}

	/** 每个Tab的背景 */
	protected void setTabBackground(int resId) {
		// Stored so tabs added later get it too; the loop below restyles the tabs already present.
		mTabBackground = resId;
		ViewGroup host = mTabIndactor.getCUPagerHost();
		for (int i = 0; i < host.getChildCount(); i++) {
			host.getChildAt(i).setBackgroundResource(resId);
		}
	}

	/** 是否可左右滑动翻页 */
	protected void setScrollable(boolean scrollable) {
		isScrollable = scrollable;
	}

	@Override
	public void onTabChanged(int oldIndex, int newIndex) {
		mTabIndactor.lineTo(newIndex);
		// Skips moving the pager when the change came from a swipe, because the pager is then
		// already on newIndex.
		if (mViewPager.getCurrentItem() != newIndex) {
			mViewPager.setCurrentItem(newIndex);
		}
	}
}
