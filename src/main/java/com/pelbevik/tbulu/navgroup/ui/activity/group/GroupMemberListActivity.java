/*
 * Shows a group's members in a searchable list, either as a browse list that opens a member's
 * profile or, in single-select mode, as a picker for handing the group's master role to another
 * member. onCreate reads the intent extras, builds the views and adapter, then registers a change
 * observer. onResume fetches members while the adapter is empty. loadData orders the master and,
 * when the current account is the master, fills in each member's last active time. copyList keeps
 * the unfiltered list, so the search box can filter it and restore it.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelbevik.android.entity.input.UserStatus;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.DataObserver;
import com.pelbevik.tbulu.navgroup.business.logical.common.DataObserverManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.FriendInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.EditTextWatcher;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 圈子成员列表
 */
public class GroupMemberListActivity extends TemplateActivity implements View.OnClickListener{
	
	public static final String C_OBJ = "group";
	/**
	 * An int extra where 1 selects single-select mode; any other value, including the default 0
	 * when it is absent, gives browse mode.
	 */
	public static final String C_MODE = "selectMode";
	
	/**
	 * 当前圈子
	 */
	private Group mGroup;
	/**
	 * 是否单选模式
	 */
	private boolean isSinglSel;
	
	private EditText etSearch;
	private ListView listView;
	private RoleListAdapter groupMemberAdapter;
	/**
	 * Unfiltered list taken from the adapter after each load; search filters from it, and
	 * single-select unchecking walks it so hidden rows are cleared too.
	 */
	private List<Role> copyList;
	/**
	 * Member statuses kept after the first successful fetch and reused on later reloads, so last
	 * active times are requested once per activity instance.
	 */
	private List<UserStatus> stataList;
	/**
	 * 用于资源处理
	 */
	private FiledImgLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!handleIntent()){
			finish();
		}
		setupInitViews();
		listenData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading only while the list is empty keeps the current rows when returning from a
		// profile screen; later refreshes come from the change observer.
		if(groupMemberAdapter.getCount() == 0){
			loadData(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		imageLoader.destory();
		// Uses the same event name and class-name key that listenData registered with.
		DataObserverManager.getInstance().unregisterObserver("event.GROUP_MEMBER_CHANGE", GroupMemberListActivity.class.getName());
		super.onDestroy();
	}

	private boolean handleIntent(){
		mGroup = (Group) getIntent().getSerializableExtra(C_OBJ);
		isSinglSel = getIntent().getIntExtra(C_MODE,0) == 1;
		return mGroup != null;
	}
	
	private void loadData(boolean showable){
		// Wrapped in runOnUiThread so the dialog is shown on the main thread whichever thread
		// calls loadData; observer reloads pass false and show no dialog.
		if(showable){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoading("数据加载中...");
				}
			});
		}
		GroupManager.getInstance().getMembersAsync(mGroup.getId(), mGroup.isOwnable(),new UINotifyListener<List<User>>(){
			@Override
			public void onPostExecute() {
				super.onPostExecute();
				dismissLoading();
			}
			@Override
			public void onSucceed(final List<User> result) {
				super.onSucceed(result);
				// The master is found by id, flagged and removed. In browse mode it is put back at
				// index 0; in single-select mode it stays out so it is not offered as the new
				// master. Example: [A, B, M] becomes [M, A, B] or [A, B].
				if(result!=null && result.size() > 0){
					User master = null;
					for(User one:result){
						if(one.getId() == mGroup.master_id){
							one.isMaster = true;
							master = one;
							break;
						}
					}
					if(master!=null){
						result.remove(master);
						if(!isSinglSel)
							result.add(0, master);
					}
				}
				groupMemberAdapter.setUsers(result);
				// Taken after setUsers so search and selection work on the same entries the
				// adapter holds.
				copyList = groupMemberAdapter.getCList();
				// Last active times are filled in only when the signed-in account is this group's
				// master; members are matched to statuses by id through the map.
				if(result != null && LocalAccountManager.getInstance().getUid() == mGroup.master_id){
					final ArrayList<Long> userIds = new ArrayList<Long>();
					final HashMap<Long,User> maps = new HashMap<Long, User>();
					for(User one:result){
						userIds.add(one.getId());
						maps.put(one.getId(), one);
					}
					// Cached statuses are reused; statuses whose user id is not in the map are
					// skipped. stataList is set only on success, so after an error the next load
					// fetches again.
					if(stataList!=null && stataList.size()>0){
						User one = null;
						for(UserStatus status:stataList){
							one = maps.get(status.getUserID());
							if(one!=null)
								one.lastActiveTime = status.getServerVersion();
						}
						groupMemberAdapter.notifyDataSetChanged();
					}else{
						GroupManager.getInstance().loadLastActivTimeAsyn(userIds, new UINotifyListener<List<UserStatus>>(){
							@Override
							public void onSucceed(List<UserStatus> object) {
								stataList = object;
								User one = null;
								for(UserStatus status:stataList){
									one = maps.get(status.getUserID());
									if(one!=null)
										one.lastActiveTime = status.getServerVersion();
								}
								groupMemberAdapter.notifyDataSetChanged();
							}
							@Override
							public void onError(Object object) {
								
							}});
					}
				}
			}});
	}
	
	private void listenData(){
		// Reloads only for groups where isOwnable() is true, the same flag passed to
		// getMembersAsync.
		DataObserverManager.getInstance().registerObserver(new DataObserver(GroupMemberListActivity.class.getName(), "event.GROUP_MEMBER_CHANGE") {
			@Override
			public void onChange() {
				if(mGroup.isOwnable())
					loadData(false);
			}
		});
	}
	
	private void setupInitViews() {
		setContentView(R.layout.activity_group_member_list);
		etSearch = (EditText) getViewById(R.id.et_org_search);
		listView = (ListView) getViewById(R.id.listView);
		listView.setChoiceMode(isSinglSel? ListView.CHOICE_MODE_SINGLE:ListView.CHOICE_MODE_NONE);
		if(!isSinglSel){
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					User user = (User) parent.getItemAtPosition(position);
					FriendInfoActivity.startGroupActivity(GroupMemberListActivity.this, mGroup, user);
				}
			});
		}else{
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Role role = (Role) parent.getItemAtPosition(position);
					// Tapping toggles the row; when it becomes checked, every other role in
					// copyList is unchecked, so at most one is selected even across a filtered
					// view. Example: A checked, tap B gives only B; tap B again gives none.
					role.isChecked = !role.isChecked;
					if(role.isChecked){
						for(Role one:copyList){
							if(one.getId() != role.getId())
								one.isChecked = false;
						}
					}
					groupMemberAdapter.notifyDataSetChanged();
				}
			});
		}
		groupMemberAdapter = new RoleListAdapter(this,listView,isSinglSel,ChatType.CHAT_PERSON,true);
		groupMemberAdapter.setGroup(mGroup);
		imageLoader = new FiledImgLoader(listView);
		listView.setAdapter(groupMemberAdapter);
		// The transfer button only appears in single-select mode, where a new master is picked.
		getViewById(R.id.btn_mvPower).setVisibility(isSinglSel?View.VISIBLE:View.GONE);
		EditTextWatcher watcher = new EditTextWatcher();
		watcher.setOnTextChanaged(new EditTextWatcher.OnTextChanged() {
			@Override
			public void onExecute(CharSequence s, int start, int before, int count) {
				// Case-sensitive substring match on display names against copyList; for example
				// "an" keeps "Jan" but not "Anna". Clearing the text restores the full list.
				// Typing before any members load leaves the list unchanged.
				if(s!=null && s.length() != 0){
					if(copyList!=null && copyList.size() > 0){
						ArrayList<Role> mList = new ArrayList<Role>();
						for(Role one:copyList){
							if(one!=null && one.getDisplayName().indexOf(s.toString()) != -1)
								mList.add(one);
						}
						groupMemberAdapter.setList(mList);
						if(mList == null || mList.size() == 0)
							groupMemberAdapter.setNoDate("暂无结果！");
					}
				}else{
					groupMemberAdapter.setList(copyList);
				}
			}
		});
		etSearch.addTextChangedListener(watcher);
	}
	
	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
		// Both title bar buttons just close the screen.
		titleBar.setLeftButtonVisible(true);
		titleBar.setRightButtonVisible(false);
		titleBar.setTitle(R.string.title_activity_member);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onRightButtonClick() {
				GroupMemberListActivity.this.finish();
			}
			@Override
			public void onLeftButtonClick() {
				GroupMemberListActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_mvPower:
			// Nothing happens unless a member is selected; only the first selected id is used.
			final long[] ids = groupMemberAdapter.getSelectedIds();
			if(ids == null || ids.length == 0)return;
			final String selcetName = groupMemberAdapter.getSelectedIdName();
			mDialog = SettingDialog.showDialog(null, "确认将该圈子的管理员权限移交给 '"+ selcetName+"'么？权限一旦移交，您将无法对该圈子进行管理操作。", getString(R.string.button_cancle), getString(R.string.button_ok), GroupMemberListActivity.this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// master_id is changed before the request so updateGroupSetting sends the new
					// master. It is restored on error so the local group keeps the old master. On
					// success the screen closes.
					final long oldMasterId = mGroup.master_id;
					mGroup.master_id = ids[0];
					showLoading("操作中...");
					GroupManager.getInstance().updateGroupSetting(mGroup, new UINotifyListener<Boolean>(){
						@Override
						public void onPostExecute() {
							super.onPostExecute();
							dismissLoading();
						}
						@Override
						public void onError(Object object) {
							super.onError(object);
							mGroup.master_id = oldMasterId;
							showToastInfo("移交权限失败！");
						}
						@Override
						public void onSucceed(Boolean object) {
							super.onSucceed(object);
							showToastInfo("移交权限成功！");
							GroupMemberListActivity.this.finish();
						}
					});
				}
			}, null);
			mDialog.show();
			break;
		}
	}

	public static void startActivity(Context context, Group group, int selectMode, int requestCode){
		Intent intent = new Intent(context, GroupMemberListActivity.class);
		intent.putExtra(C_OBJ, group);
		intent.putExtra(C_MODE, selectMode);
		// Uses startActivityForResult only for a positive request code and an Activity context;
		// otherwise it is a plain start with no result.
		if(requestCode > 0 && context instanceof Activity)
			((Activity)context).startActivityForResult(intent, requestCode);
		else
			context.startActivity(intent);
	}
	
}
