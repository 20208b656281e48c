/*
 * A screen that holds a ranking-list fragment. startActivity puts an active-ranking flag and an
 * optional Active object into the intent, and onCreate reads them back, gives them to a new
 * RankListFragment and puts it into the container layout.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;

public class RankListActivity extends TemplateFragmentActivity {

	private RankListFragment mRankListFragment;

	@Override
	protected String getPageTag() {
		return "排行榜";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(0);
		titleBar.setVisibility(android.view.View.GONE);

		Intent it = getIntent();
		boolean isActiveRank = it.getBooleanExtra("ActiveRank", false);
		// When no Active was sent, this is null and is passed to the fragment as it is.
		Active active = (Active) it.getSerializableExtra("TreasureActive");

		mRankListFragment = new RankListFragment();
		// The data is handed to the fragment before the transaction is committed.
		mRankListFragment.handIntent(active, isActiveRank);
		getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, mRankListFragment).commit();
	}

	public static void startActivity(Context mActivity) {
		startActivity(mActivity, false, null);
	}

	public static void startActivity(Context mActivity, boolean isActiveRank, Active active) {
		// A null context does nothing and starts no screen.
		if (mActivity != null) {
			Intent it = new Intent(mActivity, RankListActivity.class);
			it.putExtra("ActiveRank", isActiveRank);
			if (active != null) {
				it.putExtra("TreasureActive", active);
			}
			mActivity.startActivity(it);
		}
	}
}
