/*
 * Feeds emoticon pages to a ViewPager. setPhizMode fetches the page lists from Phiz.getPagePhizs
 * for the given mode and page value, and shows the indicator only when there is more than one
 * page. Page views are cached by position and reused. Because getItemPosition returns
 * POSITION_NONE, each notifyDataSetChanged makes the pager rebuild its pages, and each cached view
 * is bound again to the current list.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.Phiz;
import com.pelbevik.tbulu.navgroup.ui.widget.PhizPageView;

import java.util.ArrayList;
import java.util.List;

/** 表情分页适配器
 */
public class PhizPageAdaper extends PagerAdapter {
	private List<List<Phiz>> mListMedle = new ArrayList<List<Phiz>>();
	private AdapterView.OnItemClickListener mListener;
	// 长按监听
	private AdapterView.OnItemLongClickListener mLongListener;
	/**
	 * Views stay in this cache after destroyItem, which only detaches them from the container, so
	 * instantiateItem hands back the same view for a position.
	 */
	private SparseArray<PhizPageView> views = new SparseArray<PhizPageView>();
	private int isSystemPhiz;
	ViewPager mPageView;
	private View mIndicator;
	
	public PhizPageAdaper(ViewPager pageView, View indicator){
		mPageView = pageView;
		mIndicator = indicator;
	}

	/**
	 * Clearing the lists makes getCount return 0.
	 */
	public void destory(){
		mListMedle.clear();
	}
	public void setPhizMode(int mode, int page, AdapterView.OnItemClickListener listener, AdapterView.OnItemLongClickListener longListener){
		// A page value of 0 leaves the mode, listeners, lists and indicator as they were.
		if(page == 0){
			return;
		}
		
		mListener = listener;
		mLongListener = longListener;
		isSystemPhiz = mode;
		mListMedle = Phiz.getPagePhizs(mode, page);
		if(mListMedle.size()>1){
			mIndicator.setVisibility(View.VISIBLE);
		}else{
			mIndicator.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
		Logger.d("--->pageSize = " + page);
	}

	@Override
	public int getItemPosition(Object object){
	    // POSITION_NONE tells the pager that no existing page keeps its place, so all pages are
	    // recreated after a data change.
	    return POSITION_NONE;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
		Logger.d("---> destroyItem");
	}
	
	
	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		PhizPageView pageView = views.get(position);
		if(null == pageView) {
			pageView = (PhizPageView)View.inflate(container.getContext(), R.layout.view_phiz_page, null);
			// The item click listener is attached only when a view is first created, so a cached
			// view keeps whatever listener it got then.
			pageView.init(mListener);
			views.put(position, pageView);
			Logger.d("---> instantiateItem");
		}
        container.addView(pageView);
		// The mode, the position's phiz list and the long-click listener are rebound every time,
		// including on reused views.
		pageView.setList(isSystemPhiz, mListMedle.get(position),mLongListener);
		
		return pageView;
	}

	@Override
	public int getCount() {
		return mListMedle.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
