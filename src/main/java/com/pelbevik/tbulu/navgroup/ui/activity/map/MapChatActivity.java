/*
 * Chat screen with a map for one Role taken from the launching Intent: a user, the assistant user,
 * a square, a group or an activity. handIntent copies the extras into fields. onCreate and
 * onNewIntent then pass the role to GroupMapChatFragment and call initRole, which builds the
 * bottom area. That area is a ChatFootView input, an add-friend/gift toolbar for strangers, or a
 * comment button for Active roles. Lifecycle calls and activity results are forwarded to the
 * fragment and the footer. While resumed, a MessageBus receiver reruns initRole when the shown
 * user changes. The static helpers build the Intent; the id-based helper first looks the role up
 * asynchronously.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.Square;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveCommtActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsHistoryActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.GiftActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.SettingActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MyNotificationManager;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/**
 * 带地图的聊天界面
 * 
 */
public class MapChatActivity extends TemplateFragmentActivity {
	public static final String KEY_ROLE = "_role";
	public static final String KEY_HIDE_RIGHR = "_hide_right";
	public static final String KEY_DEFAULT_CHAT="_default_chat";
	public static final String KEY_MSG_TYPE = "_msg_type";
	public static final String KEY_BACK = "_back";
	public static final String KEY_NOTIFY = "_notify";
	
	/**
	 * Non-null after handIntent succeeds; every later method dereferences it without a check.
	 */
	private Role mRole;
	private GroupMapChatFragment groupFrgment;
	private boolean hideRightBtn;
	/**
	 * The "" start value is overwritten by getStringExtra, which can yield null, hence the null
	 * check in initRole.
	 */
	private String def_chat="";
	
	/**
	 * Created at most once, by initRole; it stays null for visitors, strangers and Active roles.
	 */
	private ChatFootView mChatFooter;
	private MsgType mMsgType;

	@Override
	protected String getPageTag() {
		// User is checked before Group and Active, and within User a square role wins over the
		// assistant.
		if(mRole instanceof User){
			if(mRole.isSquareRole()){
				return "广场聊天";
			}else if(mRole.isAssienter()){
				return "小秘书聊天";
			}else{
				return "好友聊天";
			}
		}else if(mRole instanceof Group){
			return "圈子聊天";
		}else if(mRole instanceof Active){
			return "活动历史消息列表";
		}else{
			return "聊天";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// An Intent without a role ends the activity before any layout is set.
		if (!handIntent(getIntent())) {
			finish();
			return;
		}
		setContentView(R.layout.activity_map_chat);
		setupKeyboardListener();
		
		// initRole runs before setChatFooter, so the fragment receives the footer if initRole
		// created one.
		groupFrgment = new GroupMapChatFragment(this);
		if (!groupFrgment.handIntent(mRole)) {
			finish();
		} else {
			initRole();
			groupFrgment.initViews();
			groupFrgment.setTitleBar(titleBar);
			groupFrgment.setChatFooter(mChatFooter);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (!handIntent(intent)) {
			finish();
			return;
		}
		// The existing fragment and footer are reused for the new role, and the title bar is
		// rebuilt because the role type can differ.
		groupFrgment.onNewIntent(mRole);
		
		initRole();
		setupTitleBar();
	}
	
	@Override
	public void onBackPressed() {
		// When a footer exists, super.onBackPressed is bypassed: the footer gets the key first,
		// and the activity finishes only if onBack returns false.
		if(mChatFooter!=null){
			if(!mChatFooter.onBack()){
				finish();
			}
		}else{
			super.onBackPressed();
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleBar.setTitle(mRole.getDisplayName());
		if(mChatFooter!=null){
			mChatFooter.updatePhiz();
		}
		groupFrgment.onResume();
		// The friend-change receiver is registered only between onResume and onPause.
		MessageBus.getBusFactory().register(mEventReceiver, new Integer[]{GlobalConstant.EVENT_FIREND_LIST_CHANGE});
	}

	@Override
	protected void onPause() {
		super.onPause();
		groupFrgment.onPause();
		MessageBus.getBusFactory().unregister(mEventReceiver);
	}
	@Override
	protected void onDestroy() {
		if(mChatFooter!=null){
			mChatFooter.destory();
		}
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both the fragment and the footer, whatever the request code.
		groupFrgment.onActivityResult(requestCode, resultCode, data);
		if(mChatFooter!=null){
			mChatFooter.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void setupTitleBar() {
		setTopFull(true);
		if(!mRole.isSquareRole()){
			titleBar.setTitleBarBg(R.drawable.bg_map_app_style);
		}else{
			titleBar.setTitleBarColorBg(getActivity().getResources().getColor(R.color.bg_app_style));
		}
		titleBar.setLeftButtonVisible(true);
		titleBar.setTitle(mRole.getDisplayName());
		if(hideRightBtn){
			titleBar.setRightButtonVisible(false);
		}else{
			titleBar.setRightButtonVisible(true);
		}
		// Square roles get a text button. Otherwise the icon is the active icon for a Group, the
		// assistant icon for the assistant user, and the user icon for anything else.
		if(mRole.isSquareRole()){
			titleBar.setRightButtonText("设置");
		}else{
			titleBar.setRightButtonImage(
					mRole instanceof Group?R.drawable.btn_title_active:
						((mRole.isAssienter())?R.drawable.ic_msg_assiert:
							R.drawable.btn_title_user));
		}
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			
			@Override
			public void onRightButtonClick() {
				if(mRole instanceof Group){
					GroupInfoActivity.startActivity(getActivity(), (Group)mRole);
				}else if(mRole instanceof Square){
					SettingActivity.startActivity(getActivity(), SettingActivity.SETTING_MODE.GcSetting);		
				}else if (mRole instanceof User) {
					if(mRole.isAssienter()){
						NewsHistoryActivity.startActivty(getActivity());
					}else{
						UserInfoActivity.startFriendActivity(getActivity(), (User)mRole);
					}
				}else if (mRole instanceof Active) {
					ActiveInfoActivity.startActivity(getActivity(), (Active)mRole);
				}
			}
		}, false, true);
	}
	
	/**
	 * Chooses the bottom UI from the role. Example: a logged-in user opens a non-friend User, so
	 * chatVisible is true and isStranger is true. No footer is made, and the toolbar shows the
	 * add-friend and gift buttons. For a friend, isStranger is false, so the footer is created and
	 * the toolbar hidden. This method is safe to rerun from onNewIntent and from the friend-change
	 * event.
	 */
	private void initRole() {
		if(!(mRole instanceof Active)){
			boolean chatVisible = true;
			if (LocalAccountManager.getInstance().isVisistor()) {
				// 不显示聊天框
				chatVisible = false;
			} else {
				chatVisible = true;
			}
			boolean isStranger=false;
			if (mRole instanceof User) {
				if (mRole.isAssienter() || UserMapCache.getInstance().isFriend(mRole.getId())) {
					isStranger=false;
				}else{
					isStranger=true;
				}
			} else if (mRole instanceof Group) {
				Group group=(Group)mRole;
				if (GroupCache.getInstance().isMyGroup(group.getId())) {
					// bindOwner runs only for cached own groups, before isOwnable decides whether
					// the user counts as a stranger to the group.
					group.bindOwner();
				}
				if(!group.isOwnable()){
					isStranger=true;
				}else{
					isStranger=false;
				}
			}
			// The null check stops a second footer being added when initRole reruns.
			if (mChatFooter == null && chatVisible && !isStranger) {
				mChatFooter = (ChatFootView) inflate(R.layout.view_chatlist_footer);
				bottomBar.addView(mChatFooter, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				bottomBar.setVisibility(View.VISIBLE);
				mChatFooter.setOnExpandListener(new ChatFootView.OnExpandListener() {
					@Override
					public void onExpand(boolean expand) {
						groupFrgment.updatePanle(expand);
					}
				});
			}
			// The map layout and the map switch are hidden only for the assistant user.
			batchVisible(mRole.isAssienter()?View.GONE:View.VISIBLE, R.id.chat_map_lay,R.id.btn_map_switch);
			if(isStranger && mRole instanceof User){
				initBottomTool().setText(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The first button (btn0) sends a friend request; the other opens
						// GiftActivity with the role id.
						if(v.getId()==R.id.btn0){
							showLoading();
							UserInfoActivity.addFriend(getThis(), ((User)mRole), false, new UINotifyListener<Integer>(){
								@Override
								protected void onPostExecute() {
									dismissLoading();
								}
								@Override
								protected void onError(Object object) {
									showToastInfo(object.toString());
								}
								@Override
								protected void onSucceed(Integer object) {
									// A result of 0 reruns initRole, so the footer and toolbar are
									// rebuilt from the updated friend state.
									if(object == 0){
										initRole();
									}
								}
							});
						}else{
							GiftActivity.startActivity(getActivity(), mRole.getId(), true);
						}
					}
				}, "加好友","回赠");
			}else{
				setBottomToolVisible(false);
			}
		}else{
			//活动评论
			initBottomTool().setText(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Commenting is allowed if the activity's can_commnet flag is set or the
					// logged-in uid is a member of that activity.
					ActiveCommtActivity.startActivity(getActivity(), mRole.getId(), 
							((Active) mRole).can_commnet
							|| UserMapCache.getInstance().isMember(mRole.getId(), LocalAccountManager.getInstance().getUid(), HostType.HOST_ACTIVE));
				}
			},"活动评论");
		}
		// Runs on every call, so the footer mode follows the current role. A square role uses
		// normal mode, with the treasure text prefilled only for MSG_GC_CALL. The assistant uses
		// assert mode. Other roles use normal mode with gift controls only for users, and def_chat
		// is prefilled when it is non-empty.
		if (mChatFooter != null) {
			mChatFooter.setRole(LocalAccountManager.getInstance().getLoggedAccountRole(), mRole,this);
			if (mRole.isSquareRole()) {
				mChatFooter.setNormalMode();
				if (mMsgType != null && mMsgType == MsgType.MSG_GC_CALL) {
					mChatFooter.setDefaultText(mMsgType, getResources()
							.getString(R.string.go_to_snatch_treasure_content));
				}
			}else if(mRole.isAssienter()){
				mChatFooter.setAssertMode();
			}else{
				if(mRole instanceof User){
					mChatFooter.findViewById(R.id.sel_gifts).setVisibility(View.VISIBLE);
					mChatFooter.findViewById(R.id.sel_gifts).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GiftActivity.startActivity(getActivity(), mRole.getId(), true);
						}
					});
					//显示赠送礼物
					mChatFooter.setSendGiftViewDisplay(true);
				}else{
					//隐藏赠送礼物
					mChatFooter.setSendGiftViewDisplay(false);
				}
				mChatFooter.setNormalMode();
				if(def_chat!=null&&!def_chat.equals("")){
					mChatFooter.setDefaultText(def_chat);
				}
			}
		}
	}

	/**
	 * Returns true only when a role extra is present. The other fields are still overwritten when
	 * it is absent.
	 */
	private boolean handIntent(Intent it) {
		if (it == null) {
			return false;
		}
		hideRightBtn = it.getBooleanExtra(KEY_HIDE_RIGHR, false);
		def_chat=it.getStringExtra(KEY_DEFAULT_CHAT);
		mRole = (Role) it.getSerializableExtra(KEY_ROLE);
		mMsgType = (MsgType) it.getSerializableExtra(KEY_MSG_TYPE);
		boolean isNotify = it.getBooleanExtra(KEY_NOTIFY, false);
		if(isNotify){
			// Opening from a notification Intent cancels that fixed-id notification.
			MyNotificationManager.cancelNotification(this, 8952065);
		}
		return mRole != null;
	}
	
	/**
	 * A null role makes every start helper a no-op. NEW_TASK is added when the context is not an
	 * Activity, because such a context has no task to start into.
	 */
	public static void startActivity(Context context, Role role) {
		startActivity(context, role, false);
	}

	public static void startActivity(Context context, Role role, boolean hideRight) {
		if (role != null) {
			Intent it = new Intent(context, MapChatActivity.class);
			it.putExtra(KEY_ROLE, role);
			it.putExtra(KEY_HIDE_RIGHR, hideRight);
			if (!(context instanceof Activity)) {
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(it);
		}
	}
	
	
	public static void startActivity(Context context, Role role, boolean hideRight, String def) {
		if (role != null) {
			Intent it = new Intent(context, MapChatActivity.class);
			it.putExtra(KEY_ROLE, role);
			it.putExtra(KEY_HIDE_RIGHR, hideRight);
			it.putExtra(KEY_DEFAULT_CHAT, def);
			if (!(context instanceof Activity)) {
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(it);
		}
	}
	
	/**
	 * Returns null for a null role. The notify flag makes handIntent cancel the notification when
	 * the Intent is opened.
	 */
	public static Intent getStartActivityIntent(Context context, Role role) {
		Intent it = null;
		if (role != null) {
			it = new Intent(context, MapChatActivity.class);
			it.putExtra(KEY_ROLE, role);
			it.putExtra(KEY_BACK, true);
			it.putExtra(KEY_NOTIFY, true);
			if (!(context instanceof Activity)) {
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		return it;
	}

	public static void startActivity(Context context, Role role, MsgType msg) {
		if (role != null) {
			Intent it = new Intent(context, MapChatActivity.class);
			it.putExtra(KEY_ROLE, role);
			it.putExtra(KEY_MSG_TYPE, msg);
			it.putExtra(KEY_HIDE_RIGHR, false);
			if (!(context instanceof Activity)) {
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(it);
		}
	}
	
	/**
	 * For groups the id is resolved through GroupManager. A negative id on the other path means
	 * the assistant user, and any other id is looked up as a contact member. When a lookup yields
	 * null, a placeholder Group or User carrying only the id is passed to updateReadListAsyn
	 * instead of opening a chat.
	 */
	public static void startActivity(final Context context,final long gid,ChatType type) {
		if (type==ChatType.CHAT_GROUP) {
			GroupManager.getInstance().getGroupById(gid, new UINotifyListener<Group>(){
				@Override
				public void onSucceed(Group object) {
					if (object!=null) {
						MapChatActivity.startActivity(context, object);
					}else {
						Group inValidGroup=new Group();
						inValidGroup.setId(gid);
						MessageManager.getInstance().updateReadListAsyn(inValidGroup);
					}
				}
			});
		}else {
			if (gid<0) {
				startActivity(context, User.getAssienterUser());
			}else {
				MemberManager.getInstance().getMemberAsyn(gid, HostType.HOST_CONTACTS,LocalAccountManager.getInstance().getUid(),new UINotifyListener<Role>(){
					@Override
					public void onSucceed(Role object) {
						if (object!=null) {
							MapChatActivity.startActivity(context, object.getUser());
						}else {
							User inValidUser=new User();
							inValidUser.setId(gid);
							MessageManager.getInstance().updateReadListAsyn(inValidUser);
						}
					}
				}); 
			}
		}
	}
	
	
	/**
	 * The event object is unboxed as a Long uid. The role is rebuilt only when that uid is
	 * positive and equals the shown role's id.
	 */
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
			// event carrying the id of an updated user
			case GlobalConstant.EVENT_FIREND_LIST_CHANGE:
				long uid=(Long)message.obj();
				if (uid>0&&uid==mRole.getId()) {
					initRole();
				}
				break;
			default:
				break;
			}
		}
	};
	

}
