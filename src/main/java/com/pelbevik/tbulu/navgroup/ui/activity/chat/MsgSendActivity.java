/*
 * Shares one image, given as the intent's data Uri, as an image message to a single friend or
 * group picked from a list. The mode extra decides the list: MODE_BOTH (0) shows the friend/group
 * selector and starts on friends, MODE_FRIEND (-1) shows friends only, and MODE_GROUP (1) shows
 * cached groups. The chosen recipient is tracked both in mSelRole and in each Role's isChecked
 * flag, which onItemClick and onClick keep in step. The title bar's right button resolves the Uri
 * to a file path, builds the message from the logged-in role, and sends it through MessageManager.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.ui.activity.LoginActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.FileWrapper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * 发送文件
 */
public class MsgSendActivity extends TemplateActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	/**
	 * Mode values are ordered so that loadData can treat every value of 0 or less as a friend
	 * list.
	 */
	public static final int MODE_BOTH = 0;
	public static final int MODE_FRIEND = -1;
	public static final int MODE_GROUP = 1;
	/** 文件*/
	static final String TAG_FILE = "file";
	/**发送类型*/
	private static final String TAG_MODE="mode";
	/**文件路径*/
	private Uri mFile;
	/**列表*/
	private ListView friendList;
	/**
	 * Built with single-choice selection; the list holds either user maps or groups, depending on
	 * mode.
	 */
	private RoleListAdapter adapter;
	/**当前选中的对象*/
	private Role mSelRole;
	/**选择朋友列表*/
	private TextView tx_friend;

	private int mMode;

	/**选择群列表*/
	private TextView tx_group;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// handIntent must run first, since it fills mFile and mMode, which the rest of onCreate
		// reads.
		if (!handIntent()) {
			finish();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_send);
		friendList = (ListView) getViewById(R.id.friendList);
		tx_friend = (TextView) getViewById(R.id.tx_friend);
		tx_group = (TextView) getViewById(R.id.tx_group);
		adapter = new RoleListAdapter(this,friendList, true, false);
		friendList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		friendList.setAdapter(adapter);
		friendList.setOnItemClickListener(this);
		// The friend/group selector is shown only in MODE_BOTH; fixed modes hide it.
		if (mMode!=MODE_BOTH) {
			getViewById(R.id.select_lay).setVisibility(View.GONE);
		}
		loadData();
	}

	@Override
	protected void toLogin()
	{
		// Hands this activity's intent to the login screen.
		LoginActivity.startActivity(this,getIntent());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Role role = (Role) parent.getItemAtPosition(position);
		if (role!=null) {
			// Tapping the selected row again clears it; tapping another row checks it and unchecks
			// the previous role, so at most one role is checked.
			boolean checked = !role.isChecked;
			if (checked) {
				friendList.setItemChecked(position, checked);
				role.isChecked = true;
				if (mSelRole!=null && mSelRole.getId()!=role.getId()) {
					mSelRole.isChecked = false;
					// The old role's row is elsewhere in the list, so the adapter is refreshed to
					// redraw its cleared check mark.
					adapter.notifyDataSetChanged();
				}
				mSelRole = role;
			}else {
				friendList.setItemChecked(position, checked);
				role.isChecked = false;
				mSelRole = null;
			}
		}
	}
	
	@Override
	protected void setupTitleBar()
	{
		titleBar.setTitle("分享图片");
		titleBar.setRightButtonImage(R.drawable.btn_title_setting_normal);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener()
		{
			@Override
			public void onRightButtonClick() {
				if(mSelRole!=null){
					FileInfo fileInfo;
					try {
						// FileWrapper turns the shared Uri into a file path; if this throws, a
						// toast is shown and the screen stays open.
						fileInfo = new FileInfo(TFileType.Image, new FileWrapper(getApplicationContext(), mFile).getPath());
					} catch (Exception e) {
						e.printStackTrace();
						showToastInfo("没有发现分享的图片！");
						return;
					}
					Msg msg = Msg.buildImageMsg(LocalAccountManager.getInstance().getLoggedAccountRole(), mSelRole, fileInfo);
					MessageManager.getInstance().sendMessage(msg);
					showToastInfo("分享操作成功！");
					finish();
				}else {
					showToastInfo("请选择分享的对象！");
				}
			}
			
			@Override
			public void onLeftButtonClick()
			{
				finish();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.tx_friend://好友更新
				// Switching tabs clears the current selection before reloading, so a role from the
				// other list is never sent to.
				if (mMode!=MODE_FRIEND) {
					tx_friend.setBackgroundResource(R.drawable.btn_left_pressed);
					tx_group.setBackgroundResource(R.drawable.bg_transparent);
					mMode =MODE_FRIEND;
					if (mSelRole!=null) {
						mSelRole.isChecked = false;
					}
					mSelRole = null;
					loadData();
				}
				break;
			case R.id.tx_group://群更新
				if (mMode!=MODE_GROUP) {
					tx_friend.setBackgroundResource(R.drawable.bg_transparent);
					tx_group.setBackgroundResource(R.drawable.btn_right_pressed);
					mMode = MODE_GROUP;
					if (mSelRole!=null) {
						mSelRole.isChecked = false;
					}
					mSelRole = null;
					loadData();
				}
				break;
		default:
			break;
		}
	}
	
	private void loadData() {
		if (mMode<=0) {
			FriendManager.getInstance().getFriendsAsyn(new UINotifyListener<List<UserMap>>(){
				@Override
				protected void onSucceed(List<UserMap> list) {
					// The mode is checked again when the async friend list arrives, so a switch to
					// groups during loading keeps the group list in place.
					if (mMode<=0) {
						adapter.setUserMaps(list);
					}
				}
			});
		}else {
			// Groups come synchronously from the local group cache.
			adapter.setGroups(GroupCache.getInstance().getAllGroup());
		}
	}
	
	private boolean handIntent() {
		boolean result = false;
		Intent it = getIntent();
		//分享的文件
		if (it != null) {
			mFile = it.getData();
			// A missing mode extra defaults to 0, MODE_BOTH.
			mMode = it.getIntExtra(TAG_MODE, 0);
		}
		// The activity proceeds only when the intent carries a data Uri.
		if (mFile != null) {
			result = true;
		}
		return result;
	}
	
	public static void startActivity(Context context, Uri imgFile) {
		if (context != null && imgFile!=null) {
			Intent intent = new Intent();
			intent.setClass(context, MsgSendActivity.class);
			intent.setData(imgFile);
			intent.putExtra(TAG_MODE, MODE_BOTH);
			// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity;
			// from an Activity, CLEAR_TOP is set instead.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}else {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			context.startActivity(intent);
		}
	}
}
