/*
 * Extends FragmentTabHost so that each accepted call to setCurrentTab reports the previous tab
 * index, the new one and this host to a single registered listener.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

public class MTabHost extends FragmentTabHost{
	public interface OnTabSelectionListener {
		void onTabSelect(int oldSelectTab, int newSelectTab, MTabHost mTabHost);
	}
	
	private OnTabSelectionListener mListener;
	
	public MTabHost(Context context) {
		super(context);
	}
	
	public MTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setCurrentTab(int index) {
		TabWidget mTabWidget = getTabWidget();
		int count = mTabWidget.getTabCount();
		// Indices outside the tab widget's range are dropped without switching or notifying, and
		// so is every index when there are no tabs; passing the index that is already current
		// still notifies.
		if (index < 0 || index >= count) {
			return;
		}
		int oldTab = getCurrentTab();
		super.setCurrentTab(index);
		if (mListener != null) {
			mListener.onTabSelect(oldTab, index, this);
		}
	}
	
	public void setOnTabSelectionListener(OnTabSelectionListener l) {
		mListener = l;
	}
}
