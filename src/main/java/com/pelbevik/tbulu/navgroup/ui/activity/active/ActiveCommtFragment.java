/*
 * Loads the comments of one activity page by page into an ActiveCommtListAdapter, either as a full
 * list or, in view mode, as a preview of at most three. handIntent must be called with the id and
 * mode before loading starts, because loadData and setMode read them. initViews wires a refresh
 * listener whose onLoad calls loadData. The first load happens in _onResume while the list is
 * still empty.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.os.Bundle;
import android.widget.ListView;

import com.pelbevik.android.entity.input.ActivityCommentInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 活动评论 <p/>
 */
public class ActiveCommtFragment extends BaseFragment {

    protected ListView listView;
    private long activeId;
    private boolean viewMode;

    protected ActiveCommtListAdapter mListAdapter;
    protected LoadableListAdapter.DefaultRefreshListener mPullListener;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_listview;
    }


    /**
     * Returns whether the id is positive; the caller decides what to do on false.
     */
    public boolean handIntent(long activeId, boolean viewMode) {
        this.activeId = activeId;
        this.viewMode = viewMode;
        return this.activeId > 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListAdapter.setMode(viewMode);
    }

    @Override
    protected void initViews() {
        listView = (ListView) getViewById(R.id.listView);

        mListAdapter = new ActiveCommtListAdapter(getActivity(), listView, null);
        listView.setAdapter(mListAdapter);

        mPullListener = mListAdapter.new DefaultRefreshListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onLoad(short page) {
                loadData(page);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void _onResume() {
        super._onResume();
        // Only an empty list is reloaded, so returning to the fragment keeps the comments already
        // shown or added.
        if (mListAdapter.getCount() == 0)
            mPullListener.reset();
    }

    @Override
    public void onDestroy() {
        mListAdapter.destory();
        super.onDestroy();
    }

    /**
     * 重新请求数据
     */
    public void resetLoad() {
        mPullListener.reset();
    }

    /**
     * 加载
     *
     * @param PageIndex
     */
    protected void loadData(short PageIndex) {
        ActiveManager.getInstance().loadCommentsAsyn(PageIndex, activeId, new UINotifyListener<List<ActivityCommentInfo>>() {
            @Override
            protected void onSucceed(List<ActivityCommentInfo> object) {
                // In view mode, a page of more than three comments is cut to the first three and
                // set directly; for example, five become three. Smaller pages go through loadData,
                // and the adapter height is adjusted in both cases.
                if (viewMode) {
                    // 预览模式只显示前3条
                    if (object != null && object.size() > 3) {
                        List<ActivityCommentInfo> list = new ArrayList<ActivityCommentInfo>(3);
                        for (int i = 0; i < 3; i++) {
                            list.add(object.get(i));
                        }
                        mListAdapter.setList(list);
                    } else {
                        mListAdapter.loadData(object);
                    }
                    mListAdapter.adjustHeight(true);
                } else {
                    mListAdapter.loadData(object);
                }
            }

            // A failure shows the error text as a toast and tells the adapter; onPostExecute then
            // dismisses the loading indicator.
            @Override
            protected void onError(Object object) {
                showToastInfo(object.toString());
                mListAdapter.onError();
            }

            @Override
            protected void onPostExecute() {
                dismissLoading();
            }

        });
    }

    /**
     * 添加评论
     *
     * @param one
     */
    public void add(ActivityCommentInfo one) {
        // Lets the host append a just-sent comment locally, then calls showNoDate(true) on the
        // adapter.
        mListAdapter.addItem(one);
        mListAdapter.showNoDate(true);
    }

}
