/*
 * Shows a paged grid of phiz items under three tab icons that switch between item sets, and passes
 * item taps and long presses to a listener. Child views are looked up after inflation, where a
 * PhizPageAdaper is built around the ViewPager and its indicator. Each mode change works out how
 * many items fit on a page from the laid-out width, then hands the mode, the page size and this
 * view (as click handler) to the adapter. The first sizing is posted from onLayout, because the
 * page size means nothing until a width is known.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Phiz;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.PhizPageAdaper;

/**
 * Handles clicks on the tab icons, and also item clicks and long clicks in the grids the adapter
 * builds, because setPhizMode receives this view as both item handlers.
 */
public class PhizsView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Optional; while null, taps and long presses do nothing.
	 */
	private OnPhizSelectListener mListener;
	private ViewPager pager;
	private CirclePageIndicator indicator;
	private ImageView ic_system, ic_sprite, ic_myslef;

	public PhizsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhizsView(Context context) {
		this(context, null);
	}

	/**
	 * mWidth is the last laid-out width in pixels. pageSize is the item count per page derived
	 * from it, and it stays 0 until the first posted sizing runs.
	 */
	private int mWidth;
	private int pageSize;
	// 0 system; 1 myself; 2 sprite;
	private int isSystemPhiz = 0;
	private PhizPageAdaper pageAdapter;

	public void setOnPhizSelectListener(OnPhizSelectListener listener) {
		this.mListener = listener;
	}

	/**
	 * pageAdapter is created only in onFinishInflate, so this works only on an inflated view.
	 */
	public void destory() {
		pageAdapter.destory();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		ic_system = (ImageView) findViewById(R.id.ic_system);
		ic_sprite = (ImageView) findViewById(R.id.ic_sprite);
		ic_myslef = (ImageView) findViewById(R.id.ic_myslef);

		ic_system.setOnClickListener(this);
		ic_sprite.setOnClickListener(this);
		ic_myslef.setOnClickListener(this);

		ic_system.setSelected(true);
		ic_sprite.setSelected(false);
		ic_myslef.setSelected(false);

		// The adapter gets only the pager and indicator here; item content comes later through
		// setPhizMode.
		pageAdapter = new PhizPageAdaper(pager, indicator);
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(pageAdapter);
		indicator.setViewPager(pager);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Sizing is posted with a 20 ms delay instead of running inside the layout pass. While
		// pageSize is still 0, for example because the width was 0, each layout posts it again.
		mWidth = r - l;

		// 切换
		if (changed || pageSize == 0) {
			// 在此调整每页的Item数
			postDelayed(updateRunnale, 20);
		}
		super.onLayout(changed, l, t, r, b);
	}

	private void adjustPageSize() {
		if (isSystemPhiz == 0) {
			// Item width is 8 dp of spacing plus the mode's column width. Columns are the whole
			// number that fit, times 3 rows for mode 0 and 2 rows for modes 1 and 2. Example:
			// width 720 px, density 2 and column 64 px give 80 px items, so 9 columns and 27 items
			// per page. Any other mode value leaves pageSize as it was.
			float mItemWidth = (MainApplication.getContext().getDensity() * 8) + getResources().getDimension(R.dimen.phiz_s_colwidth);
			pageSize = ((int)(mWidth / mItemWidth)) * 3;
		} else if (isSystemPhiz == 2) {
			float mItemWidth = (MainApplication.getContext().getDensity() * 8) + getResources().getDimension(R.dimen.phiz_p_colwidth);
			pageSize = ((int)(mWidth / mItemWidth)) * 2;
		} else if (isSystemPhiz == 1) {
			float mItemWidth = (MainApplication.getContext().getDensity() * 8) + getResources().getDimension(R.dimen.phiz_m_colwidth);
			pageSize = ((int)(mWidth / mItemWidth)) * 2;
		}
	}

	/**
	 * Posted from onLayout. It recomputes the page size, then reloads the adapter for the current
	 * mode.
	 */
	public Runnable updateRunnale = new Runnable() {
		@Override
		public void run() {
			// 在此调整每页的Item数
			adjustPageSize();
			pageAdapter.setPhizMode(isSystemPhiz, pageSize, PhizsView.this, PhizsView.this);
		}
	};

	/**
	 * When isView is true the tab bar tool_lay is hidden and only the pages remain.
	 */
	public void setViewMode(boolean isView) {
		findViewById(R.id.tool_lay).setVisibility(isView ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab marks only itself selected, stores its mode code and resizes the pages for that
		// mode's column width. It then reloads the adapter and jumps to the first page without
		// animation, because the old page index may not exist in the new set.
		case R.id.ic_myslef:
			ic_system.setSelected(false);
			ic_sprite.setSelected(false);
			ic_myslef.setSelected(true);
			isSystemPhiz = 1;
			// 在此调整每页的Item数
			adjustPageSize();
			pageAdapter.setPhizMode(isSystemPhiz, pageSize, PhizsView.this, PhizsView.this);
			pager.setCurrentItem(0, false);
			break;
		case R.id.ic_sprite:
			ic_system.setSelected(false);
			ic_sprite.setSelected(true);
			ic_myslef.setSelected(false);
			isSystemPhiz = 2;
			// 在此调整每页的Item数
			adjustPageSize();
			pageAdapter.setPhizMode(isSystemPhiz, pageSize, PhizsView.this, PhizsView.this);
			pager.setCurrentItem(0, false);
			break;
		case R.id.ic_system:
			ic_system.setSelected(true);
			ic_sprite.setSelected(false);
			ic_myslef.setSelected(false);
			isSystemPhiz = 0;
			// 在此调整每页的Item数
			adjustPageSize();
			pageAdapter.setPhizMode(isSystemPhiz, pageSize, PhizsView.this, PhizsView.this);
			pager.setCurrentItem(0, false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adaper, View v, int position, long id) {
		// The item comes from the grid's own adapter and is cast to Phiz, so that adapter must
		// hold Phiz items.
		if (mListener != null) {
			mListener.onPhizSelect((Phiz) adaper.getItemAtPosition(position));
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long id) {
		if (mListener != null) {
			mListener.onPhizDelete((Phiz) adapter.getItemAtPosition(pos));
		}
		// Returning true consumes the long press.
		return true;
	}

	@Override
	public void setVisibility(int visibility) {
		// GONE releases the adapter content through destory. VISIBLE reloads the current mode with
		// the last computed pageSize, then smoothly scrolls back to page 0 after 20 ms. INVISIBLE
		// does neither.
		super.setVisibility(visibility);
		if (visibility == View.GONE) {
			pageAdapter.destory();
		} else if (visibility == View.VISIBLE) {
			pageAdapter.setPhizMode(isSystemPhiz, pageSize, PhizsView.this, PhizsView.this);
			postDelayed(new Runnable() {

				@Override
				public void run() {
					pager.setCurrentItem(0, true);
				}
			}, 20);
		}
	}

	/**
	 * Receives the chosen Phiz on a tap and the Phiz to remove on a long press.
	 */
	public interface OnPhizSelectListener {
		public void onPhizSelect(Phiz phiz);

		public void onPhizDelete(Phiz phiz);
	}
}
