/*
 * Callback that receives the old and new tab index on a tab switch.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.fragment;

public interface OnTabChangedListener {
	
	/**参数（index：索引）*/
	void onTabChanged(int oldPostio,int newIndex);
}
