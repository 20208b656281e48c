/*
 * Lists a group's activities in one of two modes that handIntent picks. Info mode shows at most
 * three activities and hides the create button. Full mode shows a paged pull-to-refresh list with
 * a create button. The base class's refresh listener calls loadData with a page number, and the
 * results fill mListAdapter and the empty view. Item taps and the create button only work when the
 * current user belongs to mGroup, so handIntent must store mGroup before any load reads
 * mGroup.getId().
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

public class GroupActivesFragment extends LoadActivesFragment implements View.OnClickListener{

    /**
     * True selects the compact info mode; onActivityCreated, loadData and its callbacks read this
     * flag.
     */
    private boolean isInfo;
    private Group mGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_actives;
    }

    @Override
    protected void initViews() {
        super.initViews();

        getViewById(R.id.btnCreateActive).setOnClickListener(this);
    }

    @Override
    protected void onListViewHead(AbsListView _listView) {
        super.onListViewHead(_listView);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Non-members get a toast and never reach the base handler, which would open the
        // activity's chat or details.
        if(!GroupManager.getInstance().isMyGroup(mGroup)){
            showToastInfo("必须是该圈子成员，方可查看！");
            return;
        }
        super.onItemClick(adapterView, view, i, l);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // In info mode the create-activity area is hidden, and the empty message omits the
        // invitation to start one.
        batchVisible(isInfo?View.GONE:View.VISIBLE, R.id.create_active_lay);

        mEmptyView.setMsg(isInfo?"暂无活动！":"目前暂时没有活动，\n快去发起一个活动，大家热闹热闹!");
    }

    @Override
    protected void loadData(final short page) {
        // In info mode the empty view shows its loading state, and onPostExecute hides it again.
        if(isInfo)
            mEmptyView.showLoading();

        ActiveManager.getInstance().loadActiveByGidAsyn(LocalAccountManager.getInstance().getUid(), page, mGroup.getId(), (byte)0, new UINotifyListener<List<Active>>(){

            @Override
            protected void onPostExecute() {
                dismissLoading();
                if(isInfo){
                    mEmptyView.hide();
                }
            }

            @Override
            protected void onError(Object object) {
                showToastInfo(object.toString());
                mListAdapter.onError();
            }

            @Override
            protected void onSucceed(List<Active> object) {
                if(isInfo){
                    // For example, with five results only indices 0, 1 and 2 are kept; a list of
                    // three or fewer, or null, goes to setList unchanged.
                    if(object != null && object.size() > 3) { //获取前3个
                        List<Active> firstThree = new ArrayList<Active>(3);
                        for (int i = 0; i < 3; i++) {
                            firstThree.add(object.get(i));
                        }
                        mListAdapter.setList(firstThree);
                    }
                    else{
                        mListAdapter.setList(object);
                    }
                    mListAdapter.adjustHeight(false);
                    onEmpty(mListAdapter.getCount() == 0);
                }
                else{
                    mListAdapter.loadData(object);
                    // An empty later page does not mean the whole list is empty, so the check runs
                    // only on page 1.
                    if(page == 1) { // 第一页时检查是否为空
                        onEmpty(mListAdapter.getCount() == 0);
                    }
                }
            }
        });
    }

    /**
     * Returns false and starts no load when group is null. Otherwise resetLoad restarts paging,
     * but only once initViews has created the pull listener.
     */
    public boolean handIntent(Group group, boolean infoAble) {
        mGroup = group;
        isInfo = infoAble;

        if(mGroup != null){
            resetLoad();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Uses the same membership rule as onItemClick before opening the create screen for this
        // group's id.
        if(!GroupManager.getInstance().isMyGroup(mGroup)){
            showToastInfo("必须是该圈子成员，方可操作！");
            return;
        }
        ActiveCreateActivity.startActivity(getActivity(), mGroup.getId());
    }
}
