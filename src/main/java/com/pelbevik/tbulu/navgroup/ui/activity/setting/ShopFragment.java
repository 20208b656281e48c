/*
 * Builds the tab pager that ShopActivity shows, with one tab whose content depends on the flag set
 * through setType. When the flag is true it adds one DjFragment tab. Otherwise initTab adds a
 * WebFragment tab and gives it a mall URL built from the server address, the current time and the
 * encoded user id. setType must be called before initViews runs, because the flag is read only
 * there. The first tab is selected at the end of setup.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.view.View;

import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.CommonWebviewActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.LineTabPagerFragment;
import com.pelbevik.tbulu.navgroup.utils.DESCoder;

import java.util.HashMap;

public class ShopFragment extends LineTabPagerFragment {

    /**
     * Both tab ids are 0 and each branch adds only one tab, so either id refers to the single page
     * at position 0.
     */
    public static final int TAB_DJ = 0;
    public static final int TAB_AWARD = 0;

    /**
     * Tab label views keyed by the tab id as a string; either branch stores the key "0".
     */
    private HashMap<String, View> tabMap;
    private WebFragment mAwardFragment;
    private boolean mType;
    @Override
    protected String getLogTag() {
        return "DjFragment";
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabMap = new HashMap<String, View>();

        if (mType)
        {
            View djTabView = newTabView("道具");
            tabMap.put(TAB_DJ + "", djTabView);
            // Only the label view is set GONE; the indicator strip itself is made visible below.
            djTabView.setVisibility(View.GONE);
            addTab(DjFragment.class, djTabView, TAB_DJ);
        }
        else
            initTab();
        setLineMargin(0);
        mTabIndactor.setLineBackgroundColor(0xFF51CDCA, 0);
        setTabBackground(R.drawable.bg_sub_tab);
        mTabIndactor.setVisibility(View.VISIBLE);
        setScrollable(true);
        setCurrentTab(0);
    }

    @Override
    public void onTabChanged(int oldTabId, int newTabId) {
        super.onTabChanged(oldTabId, newTabId);
        if (getActivity() instanceof TemplateFragmentActivity) {
            ((TemplateFragmentActivity) getActivity()).setBottomBarVisible(false);
        }
    }

    public void setType(boolean type)
    {
        mType = type;
    }

    private void initTab() {

        // The null check stops the web tab from being added a second time if initTab runs again on
        // the same instance.
        if (mAwardFragment == null) {
            View awardTabView = newTabView("实物");
            tabMap.put(0 + "", awardTabView);
            awardTabView.setVisibility(View.GONE);
            addTab(WebFragment.class, awardTabView, TAB_AWARD);

            // Position 0 holds the tab just added. Taking it here lets the URL be set before the
            // page resumes, since WebFragment loads its link in _onResume.
            mAwardFragment = (WebFragment) mPageAdpter.getItem(0);
            // The host depends on whether the configured server address contains "2bulu". The
            // timestamp makes each built URL different.
            String url = (CommConst.SVR_IP.contains("2bulu") ? "http://www.mall-server.example" : "http://192.168.100.60/tbl") + "/mall/mall.htm" + "?terminalType=1&timestamp=" + System.currentTimeMillis() + "&userId=" + DESCoder.encode2(""
                    + LocalAccountManager.getInstance().getUid());
            mAwardFragment.handIntent(url);
        }
    }

    /** 跳转网页版 */
    private void goWebShop() {
        // Builds the same URL as initTab but opens it in a separate web-view activity instead of a
        // tab.
        String url = (CommConst.SVR_IP.contains("2bulu") ? "http://www.mall-server.example" : "http://192.168.100.60/tbl") + "/mall/mall.htm" + "?terminalType=1&timestamp=" + System.currentTimeMillis() + "&userId=" + DESCoder.encode2(""
                + LocalAccountManager.getInstance().getUid());
        CommonWebviewActivity.launch(getActivity(), url, null, false, 0);
    }

}
