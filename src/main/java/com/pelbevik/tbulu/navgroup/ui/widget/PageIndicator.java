package com.pelbevik.tbulu.navgroup.ui.widget;

import android.support.v4.view.ViewPager;

/**
 * 页面指示器
 * 
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * 绑定ViewPager
	 * 
	 * @param view
	 */
	void setViewPager(ViewPager view);

	/**
	 * 绑定ViewPager
	 * 
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * 设置当前选中位置
	 * 
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * OnPageChangeListener
	 * 
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/** ViewPager的Data发生变化时，需要调用该函数
	 *  ViewPager调用notifyDataSetChanged之后需要调用这个
	 */
	void notifyDataSetChanged();
}
