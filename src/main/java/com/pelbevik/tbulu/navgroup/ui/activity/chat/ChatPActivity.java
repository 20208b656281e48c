/*
 * Opens and hosts a single chat screen for one role, which may be a user, group, square or active.
 * The static starters pick the target screen: assistant, square, stranger users and actives open
 * here, and other roles open MapChatActivity. onCreate reads the role from the intent and hands it
 * to a GroupChatFragement placed in containerLay. initRole then builds the bottom area: a
 * ChatFootView input, an add-friend and gift bar for strangers, or a comment button for actives.
 * mRole is state shared by the title bar, the listeners and the footer, so handIntent must succeed
 * before anything reads it; friend-list change events for the shown user run initRole again.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.Square;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveCommtActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupChatFragement;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.GiftActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MyNotificationManager;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/**
 * 聊天页面
 */
public class ChatPActivity extends TemplateFragmentActivity {
	/**
	 * Intent extra keys; KEY_ROLE carries the Serializable Role, and KEY_BACK is only written
	 * here, by getStartActivityIntent, never read in this class.
	 */
	public final static String KEY_ROLE = "_role";
	public final static String KEY_HIDE_RIGHR = "_hide_right";
	public final static String KEY_NOTIFY = "_notify";
	public final static String KEY_BACK = "_back";
	
	/**
	 * Set by handIntent on every incoming intent and non-null after it succeeds; the title bar,
	 * the footer and all click listeners read it at the moment they run.
	 */
	private Role mRole;
	private boolean hideRightBtn;
	
	private GroupChatFragement groupFrgment;
	/**
	 * Stays null for visitors, strangers and actives, so every use is null-checked; once created
	 * it is kept for the life of the activity.
	 */
	private ChatFootView mChatFooter;
	
	@Override
	protected String getPageTag() {
		// Square is tested before assistant, so a role that is both gets the square label.
		if(mRole instanceof User){
			return mRole.isSquareRole()?"广场聊天":mRole.isAssienter()?"小秘书聊天":"好友聊天";
		}
		if(mRole instanceof Group)return "圈子聊天";
		if(mRole instanceof Active)return "活动历史消息列表";
		return "聊天";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//软键盘弹出页面自适应大小
		// Returns false when the intent or its role is missing, and the activity closes before any
		// view or fragment is built.
		if(!handIntent(getIntent())){//处理intent若出错，则关闭页面
			finish();
			return;
		}
		
		setContentView(0);
		
		groupFrgment=new GroupChatFragement();
		// The fragment validates the role on its own terms; a role it rejects also closes the
		// page.
		if(!groupFrgment.handIntent(mRole)){
			finish();
			return;
		}
		
		getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, groupFrgment).commit();
		
		setupKeyboardListener();
		// Runs after the fragment exists because the footer is handed groupFrgment in initRole.
		initRole();
		
		// Registered with the same event array that onDestroy unregisters, so the two lists must
		// stay in step.
		MessageBus.getBusFactory().register(mEventReceiver,new Integer[] {GlobalConstant.EVENT_FIREND_LIST_CHANGE});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent can carry a different role, so the fragment, the bottom area and the title
		// bar are all refreshed; an existing footer is reused, not rebuilt.
		if(!handIntent(intent)){
			finish();
			return;
		}
		groupFrgment.onNewIntent(mRole);
		initRole();
		setupTitleBar();
	}
	
	@Override
	public void onBackPressed() {
		// When the footer's onBack returns true it has handled the key and the activity stays
		// open; exceptions from the default back handling are ignored.
		if(mChatFooter!=null){
			if(!mChatFooter.onBack()){
				try {
					super.onBackPressed();
				} catch (Exception e) {}
			}
		}else{
			try {
				super.onBackPressed();
			} catch (Exception e) {}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title is reset from the role's display name on every resume.
		titleBar.setTitle(mRole.getDisplayName());
		if(mChatFooter!=null){
			mChatFooter.updatePhiz();
		}
	}
	
	@Override
	protected void onDestroy() {
		if(mChatFooter!=null){
			mChatFooter.destory();
		}
		MessageBus.getBusFactory().unregister(mEventReceiver,new Integer[] {GlobalConstant.EVENT_FIREND_LIST_CHANGE});
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to both the fragment and the footer, each of which filters by requestCode.
		groupFrgment.onActivityResult(requestCode, resultCode, data);
		if(mChatFooter!=null){
			mChatFooter.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void setupTitleBar() {
		titleBar.setLeftButtonVisible(true);
		titleBar.setTitle(mRole.getDisplayName());
		if(hideRightBtn){
			titleBar.setRightButtonVisible(false);
		}else{
			titleBar.setRightButtonVisible(true);
		}
		// A square gets a text button; other roles get an image chosen by group, then assistant,
		// then the default user icon.
		if(mRole.isSquareRole()){
			titleBar.setRightButtonText("清空");
		}else{
			titleBar.setRightButtonImage(mRole instanceof Group?R.drawable.btn_title_active:mRole.isAssienter()?R.drawable.ic_msg_assiert:R.drawable.btn_title_user);
		}
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onRightButtonClick() {
				if(mRole instanceof Group){
					GroupInfoActivity.startActivity(ChatPActivity.this,(Group) mRole);
				}else if(mRole instanceof Square && groupFrgment.getChatCount()>0){
					clearMsg();
				}else if(mRole instanceof User){
					if(mRole.isAssienter()){
						NewsHistoryActivity.startActivty(ChatPActivity.this);
					}else{
						UserInfoActivity.startFriendActivity(ChatPActivity.this, (User) mRole);
					}
				}else if(mRole instanceof Active) {
					ActiveInfoActivity.startActivity(getActivity(), (Active) mRole);
				}
			}
		},false,true);
	}
	
	/**
	 * Asks for confirmation, shows loading, then clears square history asynchronously; loading is
	 * dismissed in onPostExecute whatever the outcome, and only success closes the page.
	 */
	public void clearMsg(){
		SettingDialog.showDialog("温馨提示","是否要清空历史记录", "取消", "确定", this,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLoading();
				MessageManager.getInstance().clearSquareAsyn(new UINotifyListener<Boolean>() {
					@Override
					protected void onPostExecute() {
						dismissLoading();
					}
					@Override
					protected void onSucceed(Boolean object) {
						finish();
					}
				});
			}
		}, null).show();
	}
	
	/**
	 * 根据角色类型初始化底部聊天栏或操作按钮
	 */
	private void initRole() {
		if(!(mRole instanceof Active)){
			// Visitor accounts never get the input footer.
			boolean hasChatTool=!LocalAccountManager.getInstance().isVisistor();
			// Example: a User with id 42 who is not the assistant and not in the friend cache
			// gives isStranger true, so there is no footer, and the add-friend and gift bar is
			// shown instead.
			boolean isStranger=!mRole.isAssienter() && mRole instanceof User && !UserMapCache.getInstance().isFriend(mRole.getId());
			if(mChatFooter==null && hasChatTool && !isStranger){
				mChatFooter = (ChatFootView) inflate(R.layout.view_chatlist_footer);
				bottomBar.addView(mChatFooter,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				bottomBar.setVisibility(View.VISIBLE);
			}
			if(isStranger){//陌生人
				// The first label sits on btn0 and adds a friend; any other button opens the gift
				// page for this user.
				initBottomTool().setText(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(v.getId()==R.id.btn0){
							showLoading();
							UserInfoActivity.addFriend(getThis(), (User) mRole,false,new UINotifyListener<Integer>() {
								@Override
								protected void onPostExecute() {
									dismissLoading();
								}
								@Override
								protected void onError(Object error) {
									showToastInfo(error.toString());
								}
								@Override
				 				protected void onSucceed(Integer result) {
									// Only a result of 0 rebuilds the bottom area; other results
									// leave it as it is.
									if(result==0){
										initRole();
									}
								}
							});
						}else{
							GiftActivity.startActivity(getActivity(), mRole.getId(),true);
						}
					}
				}, "加好友","回赠");
			}else{
				setBottomToolVisible(false);
			}
		}else{//活动留言聊天列表
			initBottomTool().setText(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Commenting is allowed when the active's can_commnet flag is set or the
					// current user is a member of that active.
					ActiveCommtActivity.startActivity(getActivity(), mRole.getId(), ((Active)mRole).can_commnet || UserMapCache.getInstance().isMember(mRole.getId(), LocalAccountManager.getInstance().getUid(), HostType.HOST_ACTIVE));
				}
			}, "活动评论");
		}
		if(mChatFooter!=null){
			// The footer gets the logged-in role, the chat target and the fragment; the assistant
			// mode applies only to non-square assistant roles.
			mChatFooter.setRole(LocalAccountManager.getInstance().getLoggedAccountRole(), mRole,groupFrgment);
			if(mRole.isSquareRole()){
				mChatFooter.setNormalMode();
			}else if(mRole.isAssienter()){
				mChatFooter.setAssertMode();
			}else{
				mChatFooter.setNormalMode();
			}
		}
	}
	
	private MessageBus.UIReceiver mEventReceiver=new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
			case GlobalConstant.EVENT_FIREND_LIST_CHANGE:
				// The payload is cast to Long; only a positive uid equal to the shown role's id
				// triggers a rebuild.
				long uid=(Long) message.obj();
				if(uid>0 && uid==mRole.getId()){
					initRole();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private boolean handIntent(Intent it){
		boolean isPass = false;
		if(it!=null){
			// A missing flag defaults to showing the right button.
			hideRightBtn=it.getBooleanExtra(KEY_HIDE_RIGHR, false);
			mRole=(Role) it.getSerializableExtra(KEY_ROLE);
			boolean isNotify=it.getBooleanExtra(KEY_NOTIFY, false);
			if(isNotify){
				// Opening from a notification cancels the notification with this fixed id.
				MyNotificationManager.cancelNotification(ChatPActivity.this, 8952065);
			}
			isPass=mRole!=null;
		}
		return isPass;
	}
	
	public static void startActivity(Context context,Role role){
		startActivity(context, role, false);
	}
	
	public static void startActivity(Context context,Role role,boolean hideRightBtn){
		if(role==null)return;
		// Example: a friend user gives isStranger false, so unless it is the assistant or a square
		// it opens MapChatActivity; a group also opens MapChatActivity.
		boolean isStranger=role instanceof User && !UserMapCache.getInstance().isFriend(role.getId());
		//系统小秘书、广场、陌生用户或活动使用本页面，其他进入地图聊天界面
		boolean isChatP=role.isAssienter() || role.isSquareRole() || isStranger || role instanceof Active;
		Intent it=new Intent(context,isChatP?ChatPActivity.class:MapChatActivity.class);
		it.putExtra(KEY_ROLE, role);
		it.putExtra(KEY_HIDE_RIGHR, hideRightBtn);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		if(!(context instanceof Activity)){//若Context不是Activity，则加上FLAG_NEW_TASK标记
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}
	
	/**
	 * Builds the intent without starting it, for callers such as notifications; KEY_NOTIFY makes
	 * the arrival cancel the notification, and KEY_HIDE_RIGHR is left unset, so the right button
	 * shows.
	 */
	public static Intent getStartActivityIntent(Context context,Role role){
		if(role==null)return null;
		boolean isStranger=role instanceof User && !UserMapCache.getInstance().isFriend(role.getId());
		//系统小秘书、广场、陌生用户或活动使用本页面，其他进入地图聊天界面
		boolean isChatP=role.isAssienter() || role.isSquareRole() || isStranger || role instanceof Active;
		Intent it=new Intent(context,isChatP?ChatPActivity.class:MapChatActivity.class);
		it.putExtra(KEY_ROLE, role);
		it.putExtra(KEY_BACK, true);
		it.putExtra(KEY_NOTIFY, true);
		if(!(context instanceof Activity)){//若Context不是Activity，则加上FLAG_NEW_TASK标记
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return it;
	}
	
	/**
	 * 根据消息对象类型打开聊天界面
	 * @param context
	 * @param gid
	 * @param type
	 */
	public static void startActivity(final Context context,final long gid,final ChatType type){
		// The group is looked up asynchronously; a null result means it no longer exists, so a
		// placeholder Group carrying only the id is passed to updateReadListAsyn.
		if(type==ChatType.CHAT_GROUP){
			GroupManager.getInstance().getGroupById(gid, new UINotifyListener<Group>(){
				@Override
				public void onSucceed(Group object) {
					if(object!=null){
						ChatPActivity.startActivity(context, object);
					}else{//群不存在，剔除对应消息列表
						Group inValidGroup=new Group();
						inValidGroup.setId(gid);
						MessageManager.getInstance().updateReadListAsyn(inValidGroup);
					}
				}
			});
		}else{
			// A negative id means the assistant conversation, which needs no lookup.
			if(gid<0){
				startActivity(context, User.getAssienterUser());
			}else{
				// Resolves a contact member for the current user, then opens the chat with its
				// User; a null result is handled like a missing group, with a placeholder User
				// holding only the id.
				MemberManager.getInstance().getMemberAsyn(gid, HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid(), new UINotifyListener<Role>(){
					@Override
					public void onSucceed(Role object) {
						if(object!=null){
							ChatPActivity.startActivity(context, object.getUser());
						}else{
							User inValidUser=new User();
							inValidUser.setId(gid);
							MessageManager.getInstance().updateReadListAsyn(inValidUser);
						}
					}
				});
			}
		}
	}
	
}
