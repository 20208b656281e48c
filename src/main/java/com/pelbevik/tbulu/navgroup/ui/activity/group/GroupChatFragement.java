/*
 * Tab pager for a conversation: a chat tab always at position 0, plus an activities tab at
 * position 1 added only when the role is a Group. The role has to be stored with handIntent before
 * initViews runs, because initViews passes it to the chat fragment and uses it to decide on the
 * activities tab. onNewIntent swaps the role and reruns the same setup, and switching to the
 * activities tab hides the host's bottom bar.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.content.Intent;
import android.view.View;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.ui.activity.active.GroupActivesFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.ChatFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.LineTabPagerFragment;

import java.util.HashMap;

public class GroupChatFragement extends LineTabPagerFragment {

    public static final int TAB_CHAT = 0;
    public static final int TAB_ACTIVES = 1;

    private ChatFragment chatFragment;
    private GroupActivesFragment activesFragment;

    private Role mRole;
    /**
     * Tab views keyed by their tab index as a string.
     */
    private HashMap<String, View> tabMap;


    @Override
    protected String getLogTag() {
        return "GroupChatFragement";
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabMap = new HashMap<String, View>();

        View view = newTabView("聊天");
        tabMap.put(TAB_CHAT + "", view);
        addTab(ChatFragment.class, view, 0);
        initRole();
        // Chat is always added first, so index 0 resolves it.
        chatFragment = (ChatFragment) mPageAdpter.getItem(0);
        chatFragment.handIntent(mRole);
    }

    /**
     * Requires initViews to have run, since chatFragment is set there.
     */
    public int getChatCount() {
        return chatFragment.getCount();
    }

    @Override
    public void onTabChanged(int oldTabId, int newTabId) {
        super.onTabChanged(oldTabId, newTabId);

        // Only a TemplateFragmentActivity host gets its bottom bar toggled: hidden on the
        // activities tab, shown on any other tab.
        if (newTabId == TAB_ACTIVES) {
            if (getActivity() instanceof TemplateFragmentActivity) {
                ((TemplateFragmentActivity) getActivity()).setBottomBarVisible(false);
            }
        } else {
            if (getActivity() instanceof TemplateFragmentActivity) {
                ((TemplateFragmentActivity) getActivity()).setBottomBarVisible(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the chat fragment as well.
        chatFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null role returns false and keeps the role stored before.
     */
    public boolean handIntent(Role role) {
        if (role == null) {
            return false;
        }

        this.mRole = role;

        return true;
    }

    private void initRole() {
        // 圈子才显示活动标签
        if (mRole instanceof Group) {
            // The activities tab is added only once; later calls with a Group just hand the new
            // group to the existing fragment.
            if (activesFragment == null) {
                View view = newTabView("活动");
                tabMap.put(TAB_ACTIVES + "", view);
                addTab(GroupActivesFragment.class, view, 1);
                activesFragment = (GroupActivesFragment) getFragment(TAB_ACTIVES);
            }
            activesFragment.handIntent((Group) mRole, false);

            setLineMargin(0);
            mTabIndactor.setLineBackgroundColor(0xff51cdca, 0);
            setTabBackground(R.drawable.bg_sub_tab);
            mTabIndactor.setVisibility(View.VISIBLE);
            setScrollable(true);

        } else {
            // For roles that are not groups the indicator is hidden and swiping is off; an
            // activities tab added earlier stays in the pager.
            setScrollable(false);
            mTabIndactor.setVisibility(View.GONE);
        }

        // Every setup goes back to the chat tab.
        setCurrentTab(0);
    }


    /**
     * Rebuilds the tabs for the new role before handing the role to the chat fragment.
     */
    public void onNewIntent(Role role) {
        mRole = role;
        initRole();
        chatFragment.onNewIntent(role);
    }
}
