/*
 * Abstract base for fragments that list activities in a pull-to-refresh list. initViews connects a
 * PullToRefreshListView to an ActiveListAdapter2 and to a DefaultRefreshListener tied to that
 * adapter. The listener's onLoad calls the subclass's loadData(page), and pull down and pull up
 * map to the listener's refresh and next-page calls. Subclasses supply loadData and may replace
 * the layout, the edit mode and the header hook, which by default installs a MyListLoadingView as
 * the empty view. The adapter is cleared and destroyed on stop, on pause while hidden and on
 * destroy, and _onResume resets loading whenever the adapter is empty.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.map.ActiveChatActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.MyListLoadingView;

public abstract class LoadActivesFragment extends BaseFragment
        implements AdapterView.OnItemClickListener {

    protected ListView mListView;
    protected PullToRefreshAdapterViewBase mListViewT;
    protected ActiveListAdapter2 mListAdapter; // 列表
    protected LoadableListAdapter.DefaultRefreshListener mPullListener; // 刷新
    protected MyListLoadingView mEmptyView;

    protected LinearLayout head_lay;

    /**
     * Set to 0 on pull down, -1 on pull up and the tapped position on item click.
     */
    protected int mLastSection; // 记住上回选择的 -1表示上拉，其它 为条目索引

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_party;
    }

    /**
     * Read once, when the adapter is constructed in initViews.
     */
    protected boolean getEditMode() {
        return false;
    }

    @Override
    protected void initViews() {

        mListViewT = (PullToRefreshListView) getViewById(R.id.listView);
        mListView = (ListView) mListViewT.getRefreshableView();


        mListAdapter = new ActiveListAdapter2(getActivity(), mListView, getEditMode());;

        // The head hook runs before setAdapter because older ListView versions accept header views
        // only before an adapter is set.
        onListViewHead(mListView);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);

        // Created with mListAdapter.new, so the listener is an inner instance bound to this
        // adapter. onLoading shows the widget's spinner and hides the empty view so the two don't
        // overlap.
        mPullListener = mListAdapter.new DefaultRefreshListener() {
            @Override
            public void onLoading() {
                mListViewT.setRefreshing();

                if (mEmptyView != null) {
                    mEmptyView.hide();
                }
            }

            @Override
            public void onLoad(short page) {
                LoadActivesFragment.this.loadData(page);
            }

            @Override
            public void onRefreshComplete() {
                // The adapter-side completion runs first; then the widget's refresh indicator is
                // stopped.
                super.onRefreshComplete();

                mListViewT.onRefreshComplete();
            }
        };

        // BOTH enables pull down (mLastSection 0) and pull up (mLastSection -1).
        mListViewT.setMode(PullToRefreshBase.Mode.BOTH);
        mListViewT.setShowViewWhileRefreshing(true);
        mListViewT.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mLastSection = 0;
                mPullListener.onPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mLastSection = -1;
                mPullListener.onPullUpToRefresh();
            }
        });
    }

    /**
     * Subclasses overriding this must call super, or mEmptyView stays null and onEmpty and
     * onLoading skip it.
     */
    protected void onListViewHead(AbsListView _listView) {
        mEmptyView = new MyListLoadingView(MainApplication.getContext());
        _listView.setEmptyView(mEmptyView);
    }

    /**
     * Built lazily once and reused on later calls.
     */
    protected LinearLayout getHeadLay() {
        if (head_lay == null) {
            head_lay = new LinearLayout(MainApplication.getContext());
            head_lay.setOrientation(LinearLayout.VERTICAL);
        }
        return head_lay;
    }

    protected void addHeadView(View head) {
        if (mListView instanceof ListView) {
            mListView.addHeaderView(head);
        } else {
            mListViewT.setEmptyView(head);
        }
    }

    protected void addFootView(View head) {
        if (mListView instanceof ListView) {
            mListView.addFooterView(head);
        } else {
            mListViewT.setEmptyView(head);
        }
    }

    protected void mvFootView(View head) {
        if (mListView instanceof ListView) {
            mListView.removeFooterView(head);
        } else {
            mListViewT.setEmptyView(null);
        }
    }

    /**
     * true makes the empty view finish loading with a null argument; false hides it. Nothing
     * happens if no empty view was installed.
     */
    protected void onEmpty(boolean isEmpty) {
        if (mEmptyView != null) {
            if (isEmpty) {
                mEmptyView.loadFinish(null);
            } else {
                mEmptyView.hide();
            }
        }
    }

    protected void onEmpty(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入活动 详情或聊天
        Active respVo = (Active) parent.getItemAtPosition(position);
        if (respVo != null) {
            mLastSection = position;
            // Chat opens only for an activity the user is in that is still active; any other case
            // opens the details screen.
            if (ActiveCache.getInstance().isMyActive(respVo.getId())) {
                if (respVo.isActive()) {
                    ActiveChatActivity.startActivity(getActivity(), respVo.getId());//进入聊天界面
                } else {
                    ActiveInfoActivity.startActivity(getActivity(), respVo);//进入详情
                }
            } else {
                ActiveInfoActivity.startActivity(getActivity(), respVo);//进入详情
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void _onResume() {
        super._onResume();

        // An empty adapter, for example after onStop cleared it, triggers a fresh load from the
        // first page.
        if (mListAdapter.getCount() == 0) {
            mPullListener.reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleanup runs on pause only while the fragment is hidden; a visible pause keeps the list.
        if (isHidden()) { //如果在后台了。
            onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        onBackPressed();
    }

    /**
     * Called from onPause, onStop and onDestroy, so removeAll and destroy can run more than once
     * on the same adapter.
     */
    public void onBackPressed() {
        if (mListAdapter != null) {
            mListAdapter.removeAll();
            mListAdapter.destroy();
        }
    }

    @Override
    public void onDestroy() {

        onBackPressed();

        super.onDestroy();
    }


    /**
     * Does nothing before initViews has created mPullListener.
     */
    public void resetLoad() {
        if (mPullListener != null)
            mPullListener.reset();
    }

    /**
     * Called by the pull listener's onLoad with the page to fetch; implementations report results
     * through mListAdapter and onEmpty.
     */
    protected abstract void loadData(short page);
}
