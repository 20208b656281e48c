/*
 * Adds paging to the list adapter. A scroll listener on the bound list asks the OnRefreshListener
 * for another page when scrolling stops at the bottom, or at the top when isFootLoad is false, and
 * results come back through loadData or onError. The inner DefaultRefreshListener tracks the page
 * number and an in-flight flag; loadData reads that page to decide whether to clear the list, and
 * onRefreshComplete clears the flag. isPullable goes false on an empty page and blocks further
 * requests until a reset or pull down sets it back, while a MyListLoadingView header or footer
 * shows loading, finished and empty text.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelbevik.tbulu.navgroup.ui.widget.MyListLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可分页加载的列表适配器
 * <p>
 * 列表滚动到底部(或顶部)并停下时向监听者要下一页；分页状态由 {@link DefaultRefreshListener} 维护，
 * 结果通过 {@link #loadData(List)} / {@link #onError()} 交回。
 */
public abstract class LoadableListAdapter<T> extends AlpaIndexListAdapter<T> {

	/** 刷新监听 */
	public interface OnRefreshListener {
		void onPullDownToRefresh();

		void onPullUpToRefresh();

		boolean isLoading();

		default void onRefreshComplete() {
		}
	}

	/** 带页码的刷新监听 */
	public interface OnRefreshListenerT extends OnRefreshListener {
		void reset();

		void reset(boolean isClear);
	}

	protected OnRefreshListener mListener;
	protected MyListLoadingView mLoadingView;
	/** true:在底部加载下一页；false:在顶部加载更早的一页 */
	protected boolean isFootLoad = true;
	protected boolean isPullable = true;
	protected int mItemHeight;

	public LoadableListAdapter(Context context) {
		super(context);
	}

	public LoadableListAdapter(Context context, AbsListView listView, MyListLoadingView loadingView,
			OnRefreshListener listener, boolean isFootLoad) {
		super(context);
		this.mListener = listener;
		this.mLoadingView = loadingView;
		this.isFootLoad = isFootLoad;
		// Binds the scroll listener with item height 0, so adjustHeight measures each row.
		initItemView(listView, 0);
		// Header and footer views can only be added to a ListView; the loading view is added as a
		// non-selectable row, at the bottom for foot loading and at the top otherwise.
		if (listView instanceof ListView && loadingView != null) {
			loadingView.hide();
			if (isFootLoad) {
				((ListView) listView).addFooterView(loadingView, null, false);
			} else {
				((ListView) listView).addHeaderView(loadingView, null, false);
			}
		}
	}

	/** 绑定列表视图，itemHeight为单行高度(0为按实际测量) */
	protected void initItemView(AbsListView listView, int itemHeight) {
		mItemHeight = itemHeight;
		// Binding the same list view again is skipped so the scroll listener is not set twice; the
		// item height is stored either way.
		if (listView == null || listView == mListView) {
			return;
		}
		mListView = listView;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Reacts only when scrolling has stopped, paging is allowed, a listener exists and
				// no load is in flight, which keeps one request at a time.
				if (scrollState != SCROLL_STATE_IDLE || !isPullable || mListener == null || mListener.isLoading()) {
					return;
				}
				if (isFootLoad) {
					// view.getCount counts the list's own rows including header and footer views,
					// so reaching the last position means the footer is in view; an empty adapter
					// never pages from the bottom.
					if (getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1) {
						showLoading();
						mListener.onPullUpToRefresh();
					}
				} else if (view.getFirstVisiblePosition() == 0) {
					showLoading();
					// 默认监听在顶部也翻下一页；聊天等自带的监听在下拉时加载更早的消息
					if (mListener instanceof LoadableListAdapter.DefaultRefreshListener) {
						mListener.onPullUpToRefresh();
					} else {
						mListener.onPullDownToRefresh();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.mListener = listener;
	}

	/** 布局的条目布局 */
	protected int getItemLayout() {
		return 0;
	}

	/** 列表对象名称，用于空列表提示 */
	protected String getTargetName() {
		return "数据";
	}

	public void setPullable(boolean pullable) {
		this.isPullable = pullable;
		if (!pullable && mLoadingView != null && getCount() > 0) {
			mLoadingView.hide();
		}
	}

	public boolean isPullable() {
		return isPullable;
	}

	/** 开始加载前显示加载中 */
	public void preLoading() {
		showLoading();
	}

	protected void showLoading() {
		if (mLoadingView != null) {
			mLoadingView.showLoading();
		}
	}

	/** 一页数据到达：追加(或在顶部插入)，空页表示没有更多 */
	public void loadData(List<T> list) {
		// Only a DefaultRefreshListener exposes a page number, so with any other listener every
		// page is added to the existing rows.
		if (mListener instanceof LoadableListAdapter.DefaultRefreshListener && ((LoadableListAdapter.DefaultRefreshListener) mListener).getPage() == 1) {
			removeAll(); // page 1 (a reset or a pull down) starts the list over
		}
		// An empty or null page marks the end: paging stops and nothing is added. A non-empty page
		// goes to the end for foot loading, or to the front for top loading so earlier items sit
		// above the current ones.
		if (list == null || list.isEmpty()) {
			isPullable = false;
		} else if (isFootLoad) {
			addItems(list);
		} else {
			addItemsPre(list);
		}
		// Hides the loading view and clears the listener's loading flag before showNoDate chooses
		// between the empty text and hiding.
		onRefreshComplete();
		showNoDate(isPullable);
	}

	/** 加载失败 */
	public void onError() {
		// Steps the default listener's page back so the next pull up requests the same page again,
		// e.g. a failed request for page 3 leaves the page at 2.
		if (mListener instanceof LoadableListAdapter.DefaultRefreshListener) {
			((LoadableListAdapter.DefaultRefreshListener) mListener).onLoadFailed();
		}
		onRefreshComplete();
		// The failure text is shown only when there are no rows; otherwise null makes setNoDate
		// fall back to the "暂无" text.
		setNoDate(getCount() == 0 ? "加载失败" : null);
	}

	/** 一次加载结束 */
	public void onRefreshComplete() {
		if (mLoadingView != null) {
			mLoadingView.hide();
		}
		if (mListener != null) {
			mListener.onRefreshComplete();
		}
	}

	/** 按有无数据显示空提示；pullable为是否还能继续加载 */
	public void showNoDate(boolean pullable) {
		isPullable = pullable;
		if (getCount() == 0) {
			setNoDate(null);
		} else if (mLoadingView != null) {
			mLoadingView.hide();
		}
	}

	/** 显示提示文字(为空则显示"暂无"+对象名) */
	public void setNoDate(String text) {
		if (mLoadingView != null) {
			mLoadingView.loadFinish(text != null ? text : "暂无" + getTargetName());
		}
	}

	/** 整页替换数据，也结束当前加载 */
	@Override
	public void setList(List<T> list) {
		// Replacing the whole list also ends any load in progress and clears the listener's
		// loading flag.
		super.setList(list);
		onRefreshComplete();
	}

	public void addItemsPre(List<T> list) {
		if (list != null) {
			// New rows go in at index 0 in their given order, e.g. [c,d] added to [a,b] gives
			// [c,d,a,b].
			mList.addAll(0, list);
		}
		initData();
		notifyDataSetChanged();
	}

	/** 恢复数据：pre在前，list在后 */
	public void setRestoreList(List<T> pre, List<T> list) {
		// Builds one list, e.g. pre [1,2] and list [3] give [1,2,3]; either part may be null.
		ArrayList<T> all = new ArrayList<T>();
		if (pre != null) {
			all.addAll(pre);
		}
		if (list != null) {
			all.addAll(list);
		}
		setList(all);
	}

	public T getFirstMsg() {
		return getCount() > 0 ? getItem(0) : null;
	}

	public T getLastMsg() {
		return getCount() > 0 ? getItem(getCount() - 1) : null;
	}

	/** 按条目总高调整列表高度(列表嵌在滚动视图中时使用) */
	public void adjustHeight(boolean withFooter) {
		if (mListView == null) {
			return;
		}
		int height = 0;
		// Rows are measured at the list's inner width; before layout that width is 0 or less, so
		// rows are measured unconstrained.
		int listWidth = mListView.getWidth() - mListView.getPaddingLeft() - mListView.getPaddingRight();
		int width = listWidth > 0 ? View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getCount(); i++) {
			// A fixed item height skips inflating and measuring, e.g. 10 rows of 48px give 480px.
			if (mItemHeight > 0) {
				height += mItemHeight;
			} else {
				View item = getView(i, null, mListView);
				item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				height += item.getMeasuredHeight();
			}
		}
		if (mListView instanceof ListView) {
			// Dividers sit only between rows, so 10 rows with a 1px divider add 9px; max keeps an
			// empty list from adding a negative amount.
			height += ((ListView) mListView).getDividerHeight() * Math.max(getCount() - 1, 0);
		}
		// The loading view is counted only when asked for and currently visible.
		if (withFooter && mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
			mLoadingView.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += mLoadingView.getMeasuredHeight();
		}
		// Only the height is changed; without layout params nothing is applied.
		ViewGroup.LayoutParams lp = mListView.getLayoutParams();
		if (lp != null) {
			lp.height = height;
			mListView.setLayoutParams(lp);
		}
	}

	/**
	 * 默认的分页监听：页码从1开始，重置时回到第1页，上拉时请求下一页，
	 * 创建即成为本适配器的监听。
	 */
	public abstract class DefaultRefreshListener implements OnRefreshListenerT {
		/**
		 * Page being loaded or last loaded, starting at 1.
		 */
		private short mPage = 1;
		private boolean isLoading = false;

		/**
		 * Creating the listener registers it on the enclosing adapter, replacing any previous
		 * listener.
		 */
		public DefaultRefreshListener() {
			setOnRefreshListener(this);
		}

		/** 开始加载时回调(显示加载状态) */
		protected void onLoading() {
		}

		/** 加载第page页 */
		protected abstract void onLoad(short page);

		/**
		 * Every request goes through here: it records the page and marks loading so scrolls are
		 * ignored until onRefreshComplete, then calls onLoading before onLoad.
		 */
		private void load(short page) {
			mPage = page;
			isLoading = true;
			onLoading();
			onLoad(page);
		}

		@Override
		public void reset() {
			reset(false);
		}

		/** 从第1页重新加载，isClear为先清空列表 */
		@Override
		public void reset(boolean isClear) {
			// Reset does not check the loading flag, so it starts page 1 even while another
			// request is in flight.
			if (isClear) {
				removeAll();
			}
			isPullable = true;
			load((short) 1);
		}

		@Override
		public void onPullDownToRefresh() {
			// Does nothing while a request runs; otherwise it re-enables paging and loads page 1,
			// which makes loadData clear the list.
			if (!isLoading) {
				isPullable = true;
				load((short) 1);
			}
		}

		@Override
		public void onPullUpToRefresh() {
			if (isLoading) {
				return;
			}
			// When paging is over no request is made, and this calls the listener's own
			// onRefreshComplete, which only clears the loading flag.
			if (isPullable) {
				load((short) (mPage + 1));
			} else {
				onRefreshComplete();
			}
		}

		/** 失败时回到上一页，下次上拉重试 */
		void onLoadFailed() {
			// The page never drops below 1.
			if (mPage > 1) {
				mPage--;
			}
		}

		@Override
		public boolean isLoading() {
			return isLoading;
		}

		@Override
		public void onRefreshComplete() {
			isLoading = false;
		}

		public short getPage() {
			return mPage;
		}
	}
}
