/*
 * Runs a bottom tab bar in which each tab switches in one fragment, and the activity itself
 * listens to the tab bar for changes. Subclasses supply the layout, register tabs with addTab and
 * pick one with setCurrentTab. The CUTabHost then reports the old and new index to onTabChanged,
 * which hides the old fragment and shows the new one. Fragments are found again by the tag "tab"
 * plus the tab index, so each index is tied to one fragment tag in the FragmentManager.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.CUTabHost;

/**
 * 底部Tab + Fragment的主界面基类
 * <p>
 * 布局({@link #getLayoutId()})须含 R.id.tabhost(CUTabHost，Tab栏) 与 R.id.content_lay(Fragment容器)。
 * 切换Tab时隐藏旧的Fragment，显示(首次时创建)新的Fragment。
 */
public abstract class CUTabHostFragmentActivity extends BaseFragmentActivity implements OnTabChangedListener {

	private CUTabHost mTabHost;

	/** 布局 */
	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// The tab host can only be found after setContentView has inflated the layout. Registering
		// this activity as its listener is what routes every tab change into onTabChanged.
		mTabHost = (CUTabHost) getViewById(R.id.tabhost);
		mTabHost.setOnTabChangedListener(this);
	}

	public CUTabHost getTabHost() {
		return mTabHost;
	}

	/** 生成一个Tab指示视图：图标 + 未读标志(R.id.unchecked_msg_icon，默认隐藏) */
	protected View newTabView(int iconRes) {
		FrameLayout tab = new FrameLayout(this);
		ImageView icon = new ImageView(this);
		icon.setImageResource(iconRes);
		// Lets the icon follow the frame's pressed and selected state, so a state-list icon
		// changes with the tab.
		icon.setDuplicateParentStateEnabled(true);
		tab.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		View badge = new View(this);
		badge.setId(R.id.unchecked_msg_icon);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		badge.setBackgroundDrawable(dot);
		badge.setVisibility(View.GONE);
		// Converts 10 dp to pixels; at density 2.0 the dot is 20 x 20 px, and the cast drops any
		// fraction.
		int size = (int) (10 * getResources().getDisplayMetrics().density);
		tab.addView(badge, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		return tab;
	}

	/**
	 * The index is the tab's position and also the key of its fragment tag, so the same index is
	 * used later with setCurrentTab and isCurrentTab.
	 */
	public void addTab(Class<? extends Fragment> clss, View tabView, int index) {
		mTabHost.addTab(clss, tabView, null, index);
	}

	public void addTab(Class<? extends Fragment> clss, View tabView, View container, int index) {
		mTabHost.addTab(clss, tabView, container, index);
	}

	public void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
	}

	public boolean isCurrentTab(int index) {
		return mTabHost.getCurrentTab() == index;
	}

	@Override
	public void onTabChanged(int oldIndex, int newIndex) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// If no fragment was ever added under the old index, the lookup returns null and nothing
		// is hidden.
		Fragment old = fm.findFragmentByTag(tag(oldIndex));
		if (old != null) {
			ft.hide(old);
		}
		Fragment now = fm.findFragmentByTag(tag(newIndex));
		if (now == null) {
			// On the first visit to this tab, the registered fragment class is instantiated by
			// name and added under the index tag, so later switches find it and show it instead of
			// creating another.
			ft.add(R.id.content_lay, Fragment.instantiate(this, mTabHost.getTab(newIndex).clss.getName()), tag(newIndex));
		} else {
			ft.show(now);
		}
		// Lets the switch go through even after the activity state has been saved, accepting that
		// this change may be lost when the activity is restored.
		ft.commitAllowingStateLoss();
	}

	private static String tag(int index) {
		// For example, index 2 gives the tag "tab2".
		return "tab" + index;
	}
}
