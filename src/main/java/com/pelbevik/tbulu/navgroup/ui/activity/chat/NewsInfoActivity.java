/*
 * Shows a news or notice page by loading a link from the launching intent into a WebFragment, and
 * adds a bottom join/watch toolbar when an event is tied to it. startActivity checks the network
 * and the link, then packs the link, title, optional event and optional positive id into the
 * intent. onCreate reads these back through handIntent and closes the page if there is no link.
 * onResume either fetches the event by id, when only the id was given, or rebuilds the toolbar
 * from the event already held.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.WebFragment;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

public class NewsInfoActivity extends TemplateFragmentActivity{
    public static final String KEY_TITLE = "title";
	public static final String KEY_LINK = "link";
	public static final String KEY_ID = "id";
	public static final String KEY_ACTIVE = "active";
	private WebFragment mWebFragment;
	private String mLink;
	private String mTitle;
	private long mId;
	private Active mActive;
	
	@Override
	protected String getPageTag() {
		return "查看新闻公告";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An absent or empty link ends the page before any view is built, so all code below can
		// rely on mLink being non-empty.
		if(!handIntent()){
			finish();
			return;
		}
		
		
		setContentView(0);
		mWebFragment = new WebFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, mWebFragment).commit();	
		// The fragment gets the link by a direct call right after the transaction is queued, not
		// through fragment arguments.
		mWebFragment.handIntent(mLink);
	}
	
	@Override
	protected boolean isLoginRequired() {
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs only when an id came in without an event object. mActive stays null after
		// an error or a null result, so every later resume fetches again until one succeeds. For
		// example, id 42 with no event fetches on first resume, and after success later resumes
		// take the else branch.
		if(mId > 0 && mActive == null){
			showLoading();
			ActiveManager.getInstance().loadActiveInfoAsyn(mId, true, new UINotifyListener<Active>() {
				@Override
				protected void onSucceed(Active result) {
					if (result != null) {
						mActive = result;
						showActiveToolView();
					} else {
						showToastInfo("暂无信息！");
					}
				}
				
				@Override
				protected void onError(Object object) {
					showToastInfo("暂无信息！");
				}
				@Override
				protected void onPostExecute() {
					dismissLoading();
				}
			});	
		}else if (mActive != null) {
			showActiveToolView();
		}
	}
	
	private void showActiveToolView() {
		// The toolbar appears only when isActive() holds; otherwise nothing is added.
		if (mActive.isActive()) {
			initBottomTool().
				setText(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// btn0 is the join button, and any other clicked id is handled as watch.
						if (v.getId() == R.id.btn0) {
							if (!ActiveInfoActivity.isVisitShow(getThis())) {
								// A free event is joined at once; any other event first asks for
								// confirmation with the join rule's description appended, and
								// confirming calls the same join.
								if (mActive.isJoinFree()) {
									ActiveInfoActivity.doJoinActive(getThis(), mActive, false);
								} else {
									SettingDialog.showDialog("提示", "确认参加该活动？"+ mActive.join_rule.getDesc(), "取消", "确认",
										getActivity(),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												ActiveInfoActivity.doJoinActive(getThis(), mActive, false);
											}}, null).show();
								}
							}
						} else {
							ActiveInfoActivity.doWatchActive(getThis(), mActive);
						}
					}
					}, mActive.isMyJoined() ? null : "我要参加",
					mActive.isOwnable() ? null : "围观一下");
			initBottomTool().setLeftDrawable(R.drawable.ic_active_join,
				R.drawable.ic_active_watch);
		}
	}
	
	@Override
	protected void setupTitleBar() {
		titleBar.setTitle(mTitle);
		titleBar.setRightButtonVisible(false);
		super.setupTitleBar();
	}
	
	/**
	 * A missing id reads as 0, which onResume treats as no id. The event arrives as a Serializable
	 * extra. Returns false for a null or empty link.
	 */
	private boolean handIntent() {
		Intent it = getIntent();
		mLink = it.getStringExtra(KEY_LINK);
		mTitle = it.getStringExtra(KEY_TITLE);
		mId = it.getLongExtra(KEY_ID, 0);
		mActive = (Active) it.getSerializableExtra(KEY_ACTIVE);
		return !TextUtils.isEmpty(mLink);
	}
	
	public static void startActivity(Context ctx, String link, String title) {
		startActivity(ctx, link, title, null, 0);
	}
	
	public static void startActivity(Context ctx, String link, String title, Active active, long id) {
		// The network check comes first: when offline a toast is shown and nothing launches.
		if(!NetworkStateReceiver.isNetEnable()){
			Toast.makeText(ctx, "网络无连接，请检查网络是否良好！", Toast.LENGTH_LONG).show();
			return;
		}
		
		// A null link is dropped silently; an empty string gets through here but makes onCreate
		// finish the page.
		if (link == null) {
			return;
		}
		Intent it = new Intent(ctx, NewsInfoActivity.class);
		it.putExtra(KEY_LINK, link);
		it.putExtra(KEY_TITLE, title);
		// The id is only stored when positive, which matches the 0 default read back in
		// handIntent.
		if (id > 0) {
			it.putExtra(KEY_ID, id);
		}
		if (active != null) {
			it.putExtra(KEY_ACTIVE, active);
		}
		ctx.startActivity(it);
	}
}
