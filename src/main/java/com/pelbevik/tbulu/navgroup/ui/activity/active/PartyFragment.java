/*
 * Lists nearby activities page by page. It builds an ActivitySearchInfo in initSearch, adds a
 * load-error view and an empty-list view to the list header, and queries ActiveManager in
 * loadData. Results are shown in the adapter and also gathered in mCacheList, which _onResume
 * reloads along with the last saved list position. Subclasses replace initSearch and onEmpty(View)
 * to change the query and the empty-list wording.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.android.entity.input.Address;
import com.pelbevik.android.entity.output.ActivitySearchInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边活动列表
 */
public class PartyFragment extends LoadActivesFragment {
    protected ActivitySearchInfo mSearchInfo;
    /**
     * Passed to queryActivesAsyn2; it stays true until the first query finishes, whether that
     * query succeeds or fails.
     */
    private boolean isFirst = true;
    /**
     * Holds every page loaded since the last page-1 result, so the list can be refilled on resume.
     */
    private ArrayList<Active> mCacheList = new ArrayList<>();
    protected View footView, ll_need_refresh;

    public PartyFragment() {
    }

    @Override
    protected String getPageTag() {
        return "周边页签";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_party;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after the base views exist, which lets a subclass's initSearch read its own
        // widgets.
        initSearch();
    }

    @Override
    protected void onListViewHead(AbsListView _listView) {
        LinearLayout headLay = getHeadLay();
        headLay.setOrientation(LinearLayout.VERTICAL);
        footView = inflate(R.layout.view_empty_active);
        // The tips are written before the view is added, so subclass wording is in place from the
        // start.
        onEmpty(footView);
        ll_need_refresh = inflate(R.layout.view_need_refresh);
        // The refresh view is added above the empty view; each is shown or hidden through
        // onErrorView and onEmpty(boolean).
        headLay.addView(ll_need_refresh, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headLay.addView(footView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeadView(headLay);
    }

    protected void initSearch() {
        mSearchInfo = new ActivitySearchInfo();
        mSearchInfo.activityType = (byte) ActiveType.Party.ordinal();
        mSearchInfo.timeType = 0;
        mSearchInfo.searchType = 1;
        mSearchInfo.isRepair = 1;
        Address address = new Address();
        mSearchInfo.address = address;
    }

    @Override
    protected void onEmpty(boolean show) {
        if (show) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    /**
     * 控制加载数据失败提示视图的显示隐藏
     *
     * @param show
     */
    protected void onErrorView(boolean show) {
        if (show) {
            ll_need_refresh.setVisibility(View.VISIBLE);
        } else {
            ll_need_refresh.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onEmpty(View v) {
        ((TextView) v.findViewById(R.id.tx_tip0))
                .setText("你的周边还没有活动");
        ((TextView) v.findViewById(R.id.tx_tip1))
                .setText("你将是第一个发起活动的人，赶紧发起一个吧!");
    }

    @Override
    public void _onResume() {
        super._onResume();
        // Refills the adapter from the cache. A saved position of 0 or more is restored once and
        // then set to -1, so the next resume does not jump there again.
        if (mCacheList != null && mCacheList.size() > 0) {
            mListAdapter.loadData(mCacheList);
            if (mLastSection >= 0) {
                mListView.setSelection(mLastSection);
                mLastSection = -1;
            }
        }
    }

    @Override
    protected void loadData(final short page) {
        // Nearby searches copy the logged-in user's position on every load. If no position has
        // ever been set, latitude stays null and the error view is shown without sending a query.
        // If the user has no position now, the last copied coordinates are kept.
        if (mSearchInfo.activityType == ActiveType.Party.ordinal()) {// 周边:每次获取当前最新定位
            User user = LocalAccountManager.getInstance().getLoggedAccountRole();
            if (user != null && user.uPos != null) {
                mSearchInfo.address.latitude = user.uPos.latitude;
                mSearchInfo.address.longitude = user.uPos.longitude;
            }
            if (mSearchInfo.address.latitude == null) {
                dismissLoading();
                mListAdapter.onError();
                onErrorView(true);
                onEmpty(false);
                return;
            }
        }
        onErrorView(false);
        onEmpty(false);
        // Both the error view and the empty view are hidden before the request goes out.
        ActiveManager.getInstance().queryActivesAsyn2(isFirst, mSearchInfo, page, new UINotifyListener<List<Active>>() {
            @Override
            protected void onPostExecute() {
                dismissLoading();
                isFirst = false;
            }

            @Override
            protected void onSucceed(List<Active> result) {
                if (result != null && mCacheList != null) {
                    // Page 1 starts the cache over, and later pages append to it. For example,
                    // page 1 with 10 items and page 2 with 10 leave 20 in the cache.
                    if (page == 1) {
                        mCacheList.clear();
                    }
                    for (Active one : result) {
                        mCacheList.add(one);
                    }
                }

                mListAdapter.loadData(result);
                onErrorView(false);
                // The empty view depends on the adapter's total count, not on this page's size, so
                // an empty later page does not show it.
                onEmpty(mListAdapter.getCount() == 0 ? true : false);

            }

            @Override
            protected void onError(Object failObj) {
                // Shows the failure object's text when there is one, otherwise a fixed message,
                // and then switches to the error view.
                showToastInfo(failObj != null ? failObj.toString() : "对不起，没有查找暂无活动信息！");
                mListAdapter.onError();
                onErrorView(true);
            }
        });
    }

}
