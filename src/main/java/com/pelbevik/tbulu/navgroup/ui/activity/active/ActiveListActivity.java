/*
 * Hosts one ActiveListFragment showing the activities of a given user. A user id of 0 means the
 * signed-in user's own list, which also gets a "create activity" title button.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;

public class ActiveListActivity extends TemplateFragmentActivity {

	public static final String KEY_UID = "_uid_";
	public static final String KEY_TYPE = "_type_";
	private long mUid;
	private Boolean mWatch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing uid defaults to 0, which every branch here treats as "my activities".
		mUid = getIntent().getLongExtra(KEY_UID, 0);
		mWatch = getIntent().getBooleanExtra(KEY_TYPE, false);

		setContentView(0);
		ActiveListFragment fragment = new ActiveListFragment();
		// The uid must be set on the fragment before it is committed, because the fragment reads
		// it when it creates its views.
		fragment.handIntent(mUid);
		getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, fragment).commit();
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle(mUid != 0 ? "Ta的活动" : "我的活动");
		// Only the user's own list offers creating an activity from the title bar.
		if (mUid == 0) {
			titleBar.setRightButtonVisible(true);
			titleBar.setRightButtonText("建活动");
			titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
				@Override
				public void onLeftButtonClick() {
					super.onLeftButtonClick();
					ActiveListActivity.this.finish();
				}

				public void onRightButtonClick() {
					// Creation starts only when checkLogin returns false for this activity.
					if (!MainApplication.getContext().checkLogin(getThis())) {
						ActiveCreateActivity.startActivity(getActivity());
					}
				};
			});

		}
	}

	public static void startActivity(Activity context, long uid, Boolean watch) {
		Intent intent = new Intent(context, ActiveListActivity.class);
		intent.putExtra(KEY_UID, uid);
		intent.putExtra(KEY_TYPE, watch);
		context.startActivity(intent);
	}

	/**
	 * Without a watch flag the extra is absent, and onCreate reads it as false.
	 */
	public static void startActivity(Activity context, long uid) {
		Intent intent = new Intent(context, ActiveListActivity.class);
		intent.putExtra(KEY_UID, uid);
		context.startActivity(intent);
	}

}
