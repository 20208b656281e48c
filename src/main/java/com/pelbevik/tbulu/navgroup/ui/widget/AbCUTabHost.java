/*
 * Shows the tabs of a CUTabHost in an Android ActionBar instead of its own tab strip. addTab puts
 * each spec's tabView into a new ActionBar tab as its custom view. The tab's listener clicks that
 * tabView when the tab is selected or reselected, so the tab view's own click handling does the
 * switching. setActionBar must be called before addTab or showActionBar, because both use mAb.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;

@TargetApi(11)
public class AbCUTabHost extends CUTabHost {

	private ActionBar mAb;

	public AbCUTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addTab(TabSpc spec, int pos) {
		mAb.addTab(
				mAb.newTab().setCustomView(spec.tabView)
						.setTabListener(new CUTabListener(spec.tabView)), pos);
	}

	public void setActionBar(ActionBar mAb) {
		this.mAb = mAb;
	}

	/** 显示Action Bar Tab容器 */
	public void showActionBar() {
		mAb.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		MeizuUtil.setActionBarTabsShowAtBottom(mAb, true);
		// Passing 0 clears every ActionBar display flag, so title and home are hidden and only the
		// tab bar remains.
		mAb.setDisplayOptions(0);
	}

	private class CUTabListener implements ActionBar.TabListener {

		private View tabView;

		public CUTabListener(View view) {
			this.tabView = view;
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
			tabView.performClick();
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
			tabView.performClick();
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		}

	}

}
