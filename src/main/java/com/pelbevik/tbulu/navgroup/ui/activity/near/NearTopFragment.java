package com.pelbevik.tbulu.navgroup.ui.activity.near;

import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.ui.activity.active.LoadActivesFragment;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * Nearby activities list. LoadActivesFragment supplies the pager and list, and this class only
 * fetches pages.
 */
public class NearTopFragment extends LoadActivesFragment {
    private boolean haveMore = true;

    @Override
    protected void loadData(final short cursor) {
        ActiveManager.getInstance().loadNearActives(cursor, new UINotifyListener<List<Active>>(){

            @Override
            protected void onPostExecute() {
                dismissLoading();
                // Same flag scheme as NearFragment. The flag is cleared after each check, so a
                // load that doesn't set it true ends the list. A non-empty page sets it true
                // again.
                if (!haveMore)
                    mListViewT.setScrollIsNoDate();
                haveMore = false;
            }

            @Override
            protected void onSucceed(List<Active> object) {
                mListAdapter.loadData(object);
                haveMore = object != null && !object.isEmpty();
                // onEmpty checks the whole adapter, not just this page, so an empty later page
                // doesn't trigger the empty state.
                onEmpty(mListAdapter.getCount() == 0);
            }

            @Override
            protected void onError(Object object) {
                // A null error object falls back to a fixed message.
                showToastInfo(object!=null? object.toString() :"对不起，没有查找暂无活动信息！");
                mListAdapter.onError();
            }

        });
    }

}
