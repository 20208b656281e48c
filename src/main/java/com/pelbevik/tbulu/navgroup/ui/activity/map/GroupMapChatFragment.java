/*
 * A plain object rather than a Fragment, owned by a TemplateFragmentActivity and looking up its
 * views through that activity. It builds a tab strip with a chat tab and, only for a Group, an
 * actives tab, and switches between the MapChatFragment's views and the actives container. The
 * expected order is the constructor, then handIntent with a role, then initViews; lifecycle,
 * result and footer calls are then forwarded to the chat part. onNewIntent rebinds both parts to a
 * new role.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.ui.activity.active.GroupActivesFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.OnTabChangedListener;
import com.pelbevik.tbulu.navgroup.ui.widget.CULinePageIndiactor;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;

import java.util.HashMap;

public class GroupMapChatFragment implements OnTabChangedListener {

	private MapChatFragment chatFragment;
	protected CULinePageIndiactor mTabIndactor;
	/**
	 * Tab views keyed by the tab index as a string, for example "0" for chat.
	 */
	private HashMap<String, View> tabMap;
	private GroupActivesFragment activesFragment;
	private View group_actives_fragment;
	private Role mRole;
	private TemplateFragmentActivity mActivity;

	/**
	 * These indexes match the positions passed to addTab and the indexes compared in onTabChanged.
	 */
	public static final int TAB_CHAT = 0;
	public static final int TAB_ACTIVES = 1;

	public GroupMapChatFragment(TemplateFragmentActivity activity) {
		mActivity = activity;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewById(int id) {
		View view = mActivity.findViewById(id);
		return (T) view;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public View newTabView(String text) {
		View tabView = mActivity.inflate(R.layout.view_text_tab);
		((TextView) tabView.findViewById(R.id.text)).setText(text);
		((TextView) tabView.findViewById(R.id.text)).setTextColor(mActivity.getResources().getColorStateList(R.color.sub_tab_text));
		return tabView;
	}

	public void addTab(View view, String tag, int idx) {
		mTabIndactor.getCUPagerHost().addTab(mTabIndactor.getCUPagerHost().newTabSpec(tag).setIndicator(view), false, idx);
	}

	public void setCurrentTab(int currentTab) {
		// Any value other than TAB_CHAT shows the actives view.
		if (currentTab == TAB_CHAT) {
			chatFragment.setChatVisible(View.VISIBLE);
			group_actives_fragment.setVisibility(View.GONE);
			mTabIndactor.lineTo(0);
		} else {
			chatFragment.setChatVisible(View.GONE);
			group_actives_fragment.setVisibility(View.VISIBLE);
			mTabIndactor.lineTo(1);
		}
	}

	public void initViews() {
		tabMap = new HashMap<String, View>();
		mTabIndactor = getViewById(R.id.tabhost);
		mTabIndactor.getCUPagerHost().setOnTabChangedListener(this);
		group_actives_fragment = getViewById(R.id.group_actives_fragment);
		// The chat part is created here and given mRole at once, so handIntent on this object must
		// come first.
		chatFragment = new MapChatFragment(mActivity);
		View tabView = newTabView("聊天");
		tabMap.put(TAB_CHAT + "", tabView);
		addTab(tabView, TAB_CHAT + "", 0);
		
		chatFragment.handIntent(mRole);
		chatFragment.initViews();
		// initRole selects the chat tab, whose listener shows the chat views found just above.
		initRole();

	}

	public void updatePanle(boolean showChat) {
		chatFragment.onRestorePanle(showChat);
	}

	public int getChatCount() {
		return chatFragment.getCount();
	}

	public void setTitleBar(TitleBar titleBar) {
		chatFragment.setTitleBar(titleBar);
	}

	public void setChatFooter(ChatFootView chat_view) {
		chatFragment.setChatFooter(chat_view);
	}

	@Override
	public void onTabChanged(int preTab, int curTab) {
		View view = mActivity.findViewById(R.id.btn_map_switch);
		// Index 1 hides the activity's bottom bar and the map-switch button; any other index
		// restores both.
		if (curTab == 1) {
			mActivity.setBottomBarVisible(false);
			setCurrentTab(1);
			if(view!=null)
				view.setVisibility(View.GONE);
		} else {
			mActivity.setBottomBarVisible(true);
			setCurrentTab(0);
			if(view!=null)
				view.setVisibility(View.VISIBLE);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		chatFragment.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume() {
		chatFragment.onResume();
	}

	public void onPause() {
		chatFragment.onPause();
	}

	public boolean handIntent(Role role) {
		// A null role is rejected and the previous role kept.
		if (role == null)
			return false;
		this.mRole = role;
		return true;
	}

	private void initRole() {
		if (mRole instanceof Group) {
			// The actives tab and fragment are created once; later calls only rebind the group.
			if (activesFragment == null) {
				View tabView = newTabView("活动");
				tabMap.put(TAB_ACTIVES + "", tabView);
				addTab(tabView, TAB_ACTIVES + "", 1);
				activesFragment = new GroupActivesFragment();
				// The actives fragment is placed in the container that setCurrentTab shows and
				// hides.
				mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.group_actives_fragment, activesFragment).commit();
			}
			activesFragment.handIntent((Group) mRole, false);
			mTabIndactor.setLineMargin(0);
			mTabIndactor.setLineBackgroundColor(0xff51cdca, 0);
			mTabIndactor.setBackgroundResource(R.drawable.bg_sub_tab);
			mTabIndactor.setVisibility(View.VISIBLE);
		} else {
			mTabIndactor.setVisibility(View.GONE);
		}
		// Always selects the chat tab, whether or not the indicator is visible.
		mTabIndactor.setCurrentTab(0);
	}

	public void onNewIntent(Role role) {
		mRole = role;
		// The tabs are rebuilt for the new role before the chat part is switched to it.
		initRole();
		chatFragment.onNewIntent(role);
	}


}
