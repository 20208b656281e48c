/*
 * Finds friends in two ways: a keyword search that loads server results page by page into a list,
 * or entry rows for phone contacts, nearby people and the linked Weibo account, each opening
 * AsFriendsActivity with the matching SnsType. showSearchView swaps visibility between from_lay
 * and the results list. Back and the title bar's left button first leave the list for from_lay and
 * only close the screen from there. search stores the keyword and resets the refresh listener,
 * whose onLoad hook runs loadData for the requested page with that stored keyword.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * 查找好友
 * 
 */
public class SearchFirendActivity extends TemplateActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText etSearchText;
	private InputMethodManager im;
	private View btnSearch;
	private ListView lvSearchListView;
	private RoleListAdapter adapter;
	private View from_lay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.activity_firend_find);
		etSearchText  = (EditText) getViewById(R.id.et_org_search);
		etSearchText.setHint("输入需要搜索的好友");
		etSearchText.setOnClickListener(this);
		im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		User me = LocalAccountManager.getInstance().getLoggedAccountRole();
		// Only the row for the account type the user signed in with is shown, and Sina is checked
		// first; the second row line is shown in every case.
		if (me != null && (me.isSiner() || me.isQQer())) {
			if(me.isSiner()){
				getViewById(R.id.ll_fromSinaWeibo).setVisibility(View.VISIBLE);
			}else{
				getViewById(R.id.ll_fromQQWeibo).setVisibility(View.VISIBLE);
			}
			getViewById(R.id.ll_from_line2).setVisibility(View.VISIBLE);
		}else{
			getViewById(R.id.ll_from_line2).setVisibility(View.VISIBLE);
		}

		btnSearch = getViewById(R.id.ic_search);
		from_lay = getViewById(R.id.from_lay);
		btnSearch.setOnClickListener(this);

		lvSearchListView = (ListView) getViewById(R.id.listView);
		adapter = new RoleListAdapter(getActivity(), lvSearchListView, mPullListener);
		// Subclasses the adapter's inner DefaultRefreshListener: onLoading shows the progress
		// message that loadData's onPostExecute later dismisses, and onLoad fetches the requested
		// page.
		mPullListener = adapter.new DefaultRefreshListener(){
			@Override
			public void onLoading() {
				showLoading("加载中...");
			}
			
			@Override
			public void onLoad(short page) {
				loadData(page);
			}
		};
		lvSearchListView.setAdapter(adapter);
		lvSearchListView.setOnItemClickListener(this);
	}
	
	protected LoadableListAdapter.DefaultRefreshListener mPullListener;

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle(getString(R.string.title_activity_findFirend));
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onLeftButtonClick() {
				// The soft keyboard is hidden using the focused view's window token before the
				// screen changes.
				if (im.isActive()) {
					im.hideSoftInputFromWindow(
							getCurrentFocus().getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Works like back: from the results, it detaches the adapter and returns to the
				// entry rows; otherwise it closes the screen.
				if(lvSearchListView.getVisibility()==View.VISIBLE){
					lvSearchListView.setAdapter(null);
					showSearchView(false);
				}else{
					finish();
				}
			}
		}, true, false);
	}
	
	@Override
	public void onBackPressed() {
		// Detaching the adapter empties the list before it is hidden; the ic_search case attaches
		// it again.
		if(lvSearchListView.getVisibility()==View.VISIBLE){
			lvSearchListView.setAdapter(null);
			showSearchView(false);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fromPhone:
			// The dialog is set up and then shown, and contacts open only after the user confirms
			// with the positive button.
			getSetDialog()
					.setMessage("趣玩将访问您的手机通讯录")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							AsFriendsActivity.startActivity(getActivity(),SnsType.Contact);
						}
					})
					.setTitle("提示");
			getSetDialog().show();
			break;
		case R.id.ll_fromQQWeibo:
			// Both Weibo entries need the network, so when it is off they stop at a toast and
			// never open AsFriendsActivity.
			if(!NetworkStateReceiver.isNetEnable()){
				showToastInfo("亲,你的网络不太给力哟~");
				break;
			}
			AsFriendsActivity.startActivity(this, SnsType.Tencent);
			break;
		case R.id.ll_fromSinaWeibo:
			if(!NetworkStateReceiver.isNetEnable()){
				showToastInfo("亲,你的网络不太给力哟~");
				break;
			}
			AsFriendsActivity.startActivity(this, SnsType.Sina);
			break;
		case R.id.ll_fromNear:
			AsFriendsActivity.startActivity(this, SnsType.Near);
			break;
		case R.id.ic_search:
			// The keyboard is hidden before the network check, so it closes even when the search
			// is refused.
			if (im.isActive()) {
				im.hideSoftInputFromWindow(
						getCurrentFocus().getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			if(!NetworkStateReceiver.isNetEnable()){
				showToastInfo("亲,你的网络不太给力哟~");
				break;
			}
			// The adapter is attached again because leaving the results detached it.
			lvSearchListView.setAdapter(adapter);
			search();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private String keyword;

	private void search() {
		keyword = etSearchText.getText().toString();
		// Only a zero-length keyword is refused; text is not trimmed, so a keyword of spaces alone
		// goes on to the search.
		if (keyword.length() == 0) {
			showToastInfo("请输入关键字！");
		} else {
			// Paging is enabled and the listener reset before the list is shown, and the reset
			// leads to the first loadData call.
			adapter.setPullable(true);
			mPullListener.reset(true);
			showSearchView(true);
		}
	}

	private void showSearchView(boolean isSearch){
		if(isSearch){
			from_lay.setVisibility(View.GONE);
			lvSearchListView.setVisibility(View.VISIBLE);
		}else{
			from_lay.setVisibility(View.VISIBLE);
			lvSearchListView.setVisibility(View.GONE);
		}
	}
	
	private void loadData(final short page) {
		if(adapter!=null){
			// Uses the keyword stored by search, not the current field text. onError shows the
			// server's message, or a default when it is null, and calls adapter.showNoDate(false);
			// onSucceed makes the list visible and hands the page of roles to the adapter.
			MemberManager.getInstance().loadByUserNameAsyn(keyword, page,
					new UINotifyListener<List<Role>>() {
						
						@Override
						public void onPostExecute() {
							dismissLoading();
						}
						
						@Override
						public void onError(Object object) {
							showToastInfo(object!=null?object.toString():"对不起，未能查找到好友信息！");
							adapter.showNoDate(false);
						}
						
						@Override
						public void onSucceed(List<Role> result) {
							lvSearchListView.setVisibility(View.VISIBLE);
							adapter.loadData(result);
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.destory();
	}

	public static void startActivity(Context context) {
		Intent it = new Intent(context, SearchFirendActivity.class);
		// A context that is not an Activity has no task to join, so Android requires
		// FLAG_ACTIVITY_NEW_TASK to start the screen from it.
		if(!(context instanceof Activity)){
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only User rows open a profile; tapping any other Role does nothing.
		Role user = (Role) parent.getItemAtPosition(position);
		if(user instanceof User){
			UserInfoActivity.startFriendActivity(getActivity(), (User)user);
		}
	}


}
