/*
 * Opens a screen titled "附近" with a two-tab pager: tab 0 is the party list and tab 1 is the
 * friends list set to the nearby type. The pager is an anonymous subclass whose initViews builds
 * the tabs, and onCreate places it in the container.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.ui.activity.active.PartyFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.LineTabPagerFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.im.AsFriendsFragment;

/**
 * 附近列表（活动 / 人）
 */
public class NearListActivity extends TemplateFragmentActivity{
	
	private LineTabPagerFragment mTabPagerFragment;

	public static void startActivity(Context context) {
		Intent it = new Intent(context, NearListActivity.class);
		context.startActivity(it);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passing null means the base class gets no saved state; a new pager fragment is created
		// each time and swapped in by the replace call below.
		super.onCreate(null);
		setContentView(0);
		mTabPagerFragment = new LineTabPagerFragment(){
			@Override
			protected void initViews() {
				super.initViews();
				mTabIndactor.setLineBackgroundColor(0xFF37A731, 0);
				setTabBackground(R.drawable.bg_tab);
				View moreItem = newTabView("活 动");
				View squareItem = newTabView("人");
				addTab(PartyFragment.class, moreItem, 0);
				addTab(AsFriendsFragment.class, squareItem, 1);
				// setSnsType is called after addTab, so that getFragment(1) returns the people
				// fragment that was just added.
				AsFriendsFragment userFrag = (AsFriendsFragment)getFragment(1);
				userFrag.setSnsType(SnsType.Near);
				setCurrentTab(0);			
			}
		};
		// replace puts the pager into containerLay in place of any fragment already there.
		getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, mTabPagerFragment).commit();
	}
	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
		titleBar.setTitle("附近");
	}
}
