/*
 * Banner carousel built on a RelativeLayout whose inflated children must include the viewpager and
 * indicator ids. Each page is an image loaded by picture id, and a click opens a screen chosen by
 * the item's type. The view is its own Runnable: it is posted every 3000 ms to move to the next
 * page, and it wraps to the first page after the last. Dragging cancels the pending move, and
 * settling schedules it again. The host must call onPause and onResume. onPause stops the timer
 * and empties the adapter, and onResume refills it from the list cached by setData.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbevik.android.entity.input.ActivityScrollSimpleInfo;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.ActiveChatActivity;
import com.pelbevik.tbulu.navgroup.utils.AdFiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动窗控件
 */
public class ScrollScreenView extends RelativeLayout implements Runnable
{
	/**
	 * Last list given to setData, kept so onResume can refill the adapter after onPause has
	 * emptied it.
	 */
	private List<ActivityScrollSimpleInfo> mCacheList;
	private FiledImgLoader imgLoader;
	private ViewPager viewpager;
	private CirclePageIndicator indicator;
	private ImageListAdapter mListAdapter;
	private static final int DelayTime = 3000;
	/**
	 * Current page index, written both by the page listener and by getCurIndex.
	 */
	private int curIndex =0;

	public ScrollScreenView(Context context)
	{
		this(context, null);
	}

	public ScrollScreenView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		indicator=(CirclePageIndicator) findViewById(R.id.indicator);
		imgLoader = AdFiledImgLoader.getInstance(viewpager);
		mListAdapter = new ImageListAdapter();
		viewpager.setAdapter(mListAdapter);
		indicator.setViewPager(viewpager);
		// Keeps up to five pages on each side of the current one alive, so their images are not
		// rebuilt and reloaded on every auto-scroll.
		viewpager.setOffscreenPageLimit(5);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position){
				curIndex =  position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}
			@Override
			public void onPageScrollStateChanged(int state)
			{
				switch(state)
				{
					case ViewPager.SCROLL_STATE_DRAGGING:
						removeCallbacks(ScrollScreenView.this);
						break;
					case ViewPager.SCROLL_STATE_SETTLING:
						// SETTLING also follows the animated setCurrentItem in run; autoStart
						// first removes the pending callback, so only one run stays queued.
						autoStart();
						break;
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true claims every touch that reaches the layout itself, so it is not passed on
		// to parent views.
		return true;
	}
	
	public void onResume(){
		if(imgLoader!=null){
			imgLoader.setParentView(viewpager);
		}
		viewpager.setAdapter(mListAdapter);
		if(mCacheList!=null)
			mListAdapter.setList(mCacheList);
		// The timer restarts only when there are pages; with an empty list, run would stop at once
		// anyway.
		if(mListAdapter.getCount() > 0){
			autoStart();
		}
	}
	
	public void onPause(){
		removeCallbacks(this);
		// Because getItemPosition returns POSITION_NONE, emptying the list makes the pager destroy
		// all its pages.
		mListAdapter.setList(null);
	}

	/**
	 * Needs onFinishInflate to have run and data to be non-null, since size() is called on it.
	 */
	public void setData(List<ActivityScrollSimpleInfo> data)
	{
		imgLoader.setParentView(viewpager);
		mCacheList=data;
		mListAdapter.setList(data);
		// INVISIBLE hides the dots for zero or one banner but keeps their space in the layout.
		if(mCacheList.size()<=1)
			indicator.setVisibility(View.INVISIBLE);
		else 
			indicator.setVisibility(View.VISIBLE);
		autoStart();
	}


	@Override
	public void run()
	{
		// When the list is empty or the adapter is gone, run does not post itself again; only
		// autoStart or onResume starts the cycle anew.
		if (mListAdapter.getCount() > 0 && viewpager.getAdapter() != null)
		{
			viewpager.setCurrentItem(getCurIndex(), true);
			postDelayed(this, DelayTime);
		}
	}
	
	/**
	 * Advances before returning: with 3 pages and curIndex 2, the index becomes 3 and wraps to 0,
	 * so the pager animates back to the first page.
	 */
	private int getCurIndex(){
		curIndex ++ ;
		if(curIndex >= mListAdapter.getCount())
			curIndex = 0;
		return curIndex;
	}
	
	private void autoStart(){
		// Removing first keeps at most one pending run, so repeated calls never stack several
		// timers.
		removeCallbacks(this);
		postDelayed(this, DelayTime);
	}
	
	private class ImageListAdapter extends PagerAdapter implements View.OnClickListener{
		private List<ActivityScrollSimpleInfo> mList;
		public ImageListAdapter(){
			
		}
		
		public ActivityScrollSimpleInfo getItem(int position){
			return (position >= 0 && position < getCount()) ? mList.get(position) : null;
		}
		
		public void setList(List<ActivityScrollSimpleInfo> list){
			// A null list becomes an empty one, so getCount and getItem never see null after the
			// first call.
			mList = list == null ? new ArrayList<ActivityScrollSimpleInfo>(0) : list;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount(){
			return mList != null ? mList.size() : 0;
		}

		@Override
		public int getItemPosition(Object object){
			// POSITION_NONE makes the pager drop and recreate every page on each
			// notifyDataSetChanged, so a new list always shows in full.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object){
			Logger.d("--->isViewFromObject = "+view.equals(object));
			return view.equals(object);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
			Logger.d("--->destroyItem");
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			SafeImageView image = new SafeImageView(MainApplication.getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ActivityScrollSimpleInfo item = getItem(position);
			image.setOnClickListener(this);
			// The position is stored on the view so onClick can find its item again.
			image.setTag(R.id.PID,position);
			// item must be non-null here; the pager only asks for positions below getCount.
			imgLoader.loadImage(new FiledImgLoader.FiledImager(item.pic_id, 35, image, getResources().getDimensionPixelSize(R.dimen.layout_view_scroll_screen1), R.drawable.ic_active_pre));
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			Logger.d("--->instantiateItem");
			return image;
		}

		@Override
		public void onClick(View v)
		{
			// Type 1 with activity data opens the chat for the user's own live activity and the
			// info page for their other activities. Otherwise a Bz activity opens its URL page and
			// any other activity opens the info page. Type 2 opens the URL, and other types are
			// ignored.
			int position=(Integer) v.getTag(R.id.PID);
			ActivityScrollSimpleInfo item = getItem(position);
			if(item==null) return ;
			switch (item.type)
			{
				case 1://滚动窗活动
					if(item.activityInfo!=null){
						Active active =Active.toActive(item.activityInfo);
						if(ActiveCache.getInstance().isMyActive(item.target_id)){
							if(active.isActive())
								ActiveChatActivity.startActivity(getContext(), item.target_id);
							else
								ActiveInfoActivity.startActivity(getContext(),active);
						}
						else if(active.isBzActive())
							NewsInfoActivity.startActivity(getContext(), item.target_url, item.name, active, 0L);
						else ActiveInfoActivity.startActivity(getContext(), active);
					}
					break;
				case 2://滚动窗URL
					NewsInfoActivity.startActivity(getContext(), item.target_url,item.name);
					break;
			}
		}
	}
}
