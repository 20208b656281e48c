/*
 * Horizontal pop-up list of treasure points on the map. bindData loads the list into
 * TreasureIconAdapter, sizes the list to fit its items up to 80% of the screen width, and shows
 * the view with a pop-out animation. Tapping an item hides the view and hands that item to the
 * registered listener. destroy passes teardown on to the adapter.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.TreasureIconAdapter;

import java.util.List;

/**
 * 多宝点列表
 * 
 */
public class MapMutilTreasureView extends RelativeLayout implements AdapterView.OnItemClickListener {

	private HorizontalListView hListView;
	private TreasureIconAdapter mListAdaper;
	private View itemView;
	private Animation popOutAnim;

	public MapMutilTreasureView(Context context) {
		super(context);
	}

	public MapMutilTreasureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hListView = (HorizontalListView) findViewById(R.id.hListView);
		mListAdaper = new TreasureIconAdapter(getContext(), hListView);
		hListView.setAdapter(mListAdaper);
		mListAdaper.setNameShow(true);
		hListView.setOnItemClickListener(this);
		popOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.pop_out);
		// Template item inflated once without a parent. adjustWidth uses it only to measure an
		// item's width.
		itemView = inflate(getContext(), R.layout.view_user_icons, null);
	}

	public void destroy() {
		mListAdaper.destory();
	}

	public interface OnTreasureSelectListener {
		void onTreasureSelect(CrazyTreasureSimpleInfo info);
	}

	private OnTreasureSelectListener treasureListener;

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// With no listener set, taps do nothing and the view stays visible.
		if (treasureListener != null) {
			setVisibility(View.GONE);
			treasureListener.onTreasureSelect((CrazyTreasureSimpleInfo) l.getItemAtPosition(position));
		}
	}

	/** 绑定宝点数据 */
	public void bindData(List<CrazyTreasureSimpleInfo> list) {
		// The width is adjusted after the new list is set, because it depends on the adapter's
		// count.
		mListAdaper.setList(list);
		adjustWidth(hListView);
		startAnimation(popOutAnim);
		setVisibility(View.VISIBLE);
	}

	/**
	 * 设置点击事件监听
	 * 
	 * @param listener
	 */
	public void setOnTreasureSelectListener(OnTreasureSelectListener listener) {
		this.treasureListener = listener;
	}

	/**
	 * Assumes every item is as wide as the template view. The total width is the item count times
	 * that width, capped at 0.8 of the app-reported screen width. For example, 5 items of 120 px
	 * on a 1080 px screen give 600 px, while 10 items give 1200 px, capped to 864 px.
	 */
	public void adjustWidth(AdapterView<ListAdapter> mListView) {
		ListAdapter mListAdapter = mListView.getAdapter();
		if (mListAdapter != null) {
			int totalWidth = 0;
			// UNSPECIFIED lets the template report its natural width with no parent limit.
			itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			for (int i = 0; i < mListAdapter.getCount(); i++) {
				totalWidth += itemView.getMeasuredWidth();
			}
			int maxWidth = (int) (MainApplication.getContext().getWidth() * 0.8f);
			if (totalWidth > maxWidth) {
				totalWidth = maxWidth;
			}
			// Writes into the list's existing layout params, so the list must already have params
			// from its layout.
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.width = totalWidth;
			mListView.setLayoutParams(params);
		}

	}
}
