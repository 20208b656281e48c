/*
 * Builds a tab pager for the bag screen with a single "道具" tab backed by DjFragment. The tab
 * indicator line is styled but then hidden. Each tab change hides the host's bottom bar.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.view.View;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.LineTabPagerFragment;

import java.util.HashMap;

public class BagFragment extends LineTabPagerFragment {
    public static final int TAB_DJ = 0;
    public static final int TAB_AWARD = 1;
    private HashMap<String, View> tabMap;
    private AwardFragment mAwardFragment;

    @Override
    protected String getLogTag() {
        return "BagFragment";
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabMap = new HashMap<String, View>();
        View tabBtn1 = newTabView("道具");
        // Tabs are keyed by their id turned into a string, so TAB_DJ is stored under "0".
        tabMap.put(TAB_DJ+"", tabBtn1);

        addTab(DjFragment.class, tabBtn1 ,TAB_DJ);
        initTab();
    }
    @Override
    public void onTabChanged(int oldTabId, int newTabId) {
        super.onTabChanged(oldTabId, newTabId);
        // The instanceof check keeps this fragment usable under hosts that are not
        // TemplateFragmentActivity; for those, nothing is hidden.
        if (getActivity() instanceof TemplateFragmentActivity) {
            ((TemplateFragmentActivity) getActivity()).setBottomBarVisible(false);
        }
    }

    private void initTab() {
        setLineMargin(0);
        mTabIndactor.setLineBackgroundColor(0xff51cdca, 0);
        setTabBackground(R.drawable.bg_sub_tab);
        mTabIndactor.setVisibility(View.GONE);
        setScrollable(true);//可滑动
        // Tab 0 is the only tab that was added, so it is selected.
        setCurrentTab(0);
    }
}
