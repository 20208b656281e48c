/*
 * Shows a chat conversation on a map: members of the current role appear as markers, and chat
 * messages appear as pop-ups or floating messages near where they were sent. A MessageBus receiver
 * drives the updates. Member-change events are registered from onActivityCreated until onDestroy,
 * and the other events from onResume until onPause. The receiver drops every event while isShown
 * is false, so setShown decides whether the map reacts at all. handIntent must give a role before
 * the fragment resumes, because the receiver and updateToolView read mRole without checking it.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.RoleOverItem;
import com.pelbevik.tbulu.navgroup.ui.widget.EnhancedMapView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

public class ChatMapFragment extends MsgMapFragment {

	/**
	 * Set by handIntent or onNewIntent; decides the square layout in updateToolView and which
	 * events match this fragment.
	 */
	private Role mRole;
	private ImageView btn_map_open_pos;
	private ImageView btn_map_back;
	private boolean isShown = false;
	/**
	 * Holds the latest square message that arrived while the map was not visible; updateToolView
	 * replays it.
	 */
	private Msg mLastMsg;
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {

		@Override
		public void onReceive(MessageBus.MMessage msg) {
			// Events are still delivered while hidden but ignored, so nothing missed here is
			// replayed except mLastMsg.
			if (!isShown)
				return;
			switch (msg.what()) {
			case GlobalConstant.EVENT_MEMBER_CHANGE_:
				// arg1 names the role the change belongs to and obj the user id, where 0 is
				// skipped. arg2 of 0 refreshes the member from the cache, a negative arg2 removes
				// it, and a positive arg2 does nothing. Only users already on the overlay are
				// affected.
				if (msg.arg1() == mRole.getId()) {
					if(((long) msg.obj()) != 0){
						long uid = (long) msg.obj();
						if (getUserOverlay().contains(uid)) {
							if (msg.arg2() == 0) {
								UserMap userRole = UserMapCache.getInstance().asMember(mRole.getId(),mRole.getHostType(), uid);
								if (userRole != null)
									getUserOverlay().addRole(userRole);
							} else if (msg.arg2() < 0) {
								getUserOverlay().mvRole(uid);
							}
						}
					}

				}
				break;
			case GlobalConstant.SYS_POS_CHANGE: // a member's relayed position (O48): the marker moves there, as on the activity map
				UserMap moved = UserMapCache.getInstance().asMember(mRole.getId(), mRole.getHostType(), ((User) msg.obj()).getId());
				// Users not already on the overlay are not added by a position change.
				if (moved != null && getUserOverlay().contains(moved.getId()))
					getUserOverlay().addRole(moved);
				break;
			case GlobalConstant.EVENT_MSG_ADD_CHANGE:
				// Messages for any other conversation are ignored.
				if (mRole.getId() != msg.arg1())
					break;
				Msg argMsg = (Msg) msg.obj();

			// Square messages that are not BZ messages are floated or popped up according to the
			// show-type setting when the map is visible, and otherwise kept in mLastMsg, each
			// newer one replacing the last. Every other chat type is always popped up.
			if (argMsg.getChat_type() == ChatType.CHAT_SQUARE) {
				if(!argMsg.isBZMsg()){
					if (mapView.isShown()) {
						if (!MySetting.getInstance().isGcShowType())
							addFloatMsg(argMsg);
						else
							showMsg(argMsg,false);
					} else
						mLastMsg = argMsg;
				}
			} else
					showMsg(argMsg,false);

				break;
			case GlobalConstant.EVENT_MAP_MSG:
				Msg receiveMsg = (Msg) msg.obj();
				// An event without a message recentres the map on the user instead.
				if (receiveMsg != null)
					showMsg(receiveMsg,false);
				else
					showMyLocation(true);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_chat_map;
	}

	@Override
	protected boolean isDissAfterShow() {
		return false;
	}

	@Override
	protected boolean getViewMode() {
		return true;
	}

	@Override
	protected void initViews() {
		super.initViews();
		btn_map_open_pos = getViewById(R.id.btn_map_open_pos);
		btn_map_open_pos.setOnClickListener(this);
		btn_map_back = getViewById(R.id.btn_map_back);
		btn_map_back.setOnClickListener(this);
		// Only an EnhancedMapView reports user actions; any action closes the active message,
		// multi-user and square-user pop-ups.
		listenMap();
	}

	private void listenMap(){

		if (mapView instanceof EnhancedMapView) {
			((EnhancedMapView) mapView).setOnActionListener(new EnhancedMapView.OnActionListener() {

				@Override
				public void onAction() {
					hideActiveMsgView();
					hideMutilPop();
					hideUserGcPopView();
				}
			});
		}
	}

	@Override
	public void onTab(GeoPoint point, RoleOverItem item) {
		// A marker grouping several users opens a chooser; a single one is handled like a direct
		// tap.
		if (!item.hasChild())
			onTab(item);
		else
			showMutiPopView(item);
	}

	@Override
	protected void onTab(RoleOverItem item) {
		if(item==null||item.getUser()==null)
			return;
		// Visitors, and anyone tapping their own marker, go to the profile page instead of the
		// pop-up.
		if(LocalAccountManager.getInstance().isVisistor()||item.getUser().getId()==LocalAccountManager.getInstance().getUid()){
			UserInfoActivity.startFriendActivity(getActivity(), (User)item.getUser());
			return;
		}

		// The flag tells the pop-up whether the conversation is a square.
		if (mRole != null && mRole.isSquareRole())
			showUserGcPopView(item.getUser(), item.getPoint(), true);
		else
			showUserGcPopView(item.getUser(), item.getPoint(), false);
	}

	@Override
	protected void onTabName(GeoPoint point, Role role) {
		if(LocalAccountManager.getInstance().isVisistor()){
			UserInfoActivity.startFriendActivity(getActivity(), role.getUser());
			return;
		}
		super.onTabName(point, role);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		marginBottom(getResources().getDimensionPixelSize(R.dimen.active_map_margin));
		// Member changes stay registered across pause, unlike the events registered in onResume.
		MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_MEMBER_CHANGE_);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateToolView();
		showMyLocation(true);
		MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_MSG_ADD_CHANGE, GlobalConstant.EVENT_MAP_MSG, GlobalConstant.SYS_POS_CHANGE);
	}

	@Override
	public void onPause() {
		super.onPause();
		MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.EVENT_MSG_ADD_CHANGE, GlobalConstant.EVENT_MAP_MSG, GlobalConstant.SYS_POS_CHANGE);
	}

	@Override
	public void onDestroy() {
		MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.EVENT_MEMBER_CHANGE_);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own buttons first; the cases below add this fragment's
		// buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_map_back:
			getActivity().finish();
			break;
		case R.id.btn_map_open_pos:
			// switchMsgWithPos toggles the setting and returns the new state, which picks the icon
			// and toast.
			boolean flag = MsgCache.getInstance().switchMsgWithPos();
			btn_map_open_pos.setImageResource(flag ? R.drawable.btn_map_sharepos_on : R.drawable.btn_map_sharepos_off);
			if (flag) {
				// The GPS prompt appears only when turning the option on, and the confirmation
				// toast is shown whatever the dialog answer.
				if (!LocationUtil.isGpsEnable(getActivity())) {
					mDialog = SettingDialog.showDialog("", "系统GPS未启用，无法精确进行定位，是否进入设置？", "否", "是", getActivity(), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							LocationUtil.openGpsSetting(getActivity());
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					mDialog.show();
				}
				showToastInfo("已打开消息位置");
			} else
				showToastInfo("已关闭消息位置");
			break;

		case R.id.btn_map_quite:
			// The icon and toast follow the old value: if voice was on, it is now off and shows
			// the off icon.
			boolean isVoice = MySetting.getInstance().isGcVoiceOn();
			MySetting.getInstance().setIsGcVoiceOn(!isVoice);
			btn_map_quite.setImageResource(isVoice ? R.drawable.ic_gc_voice_off : R.drawable.ic_gc_voice_on);
			showToastInfo("广场消息音" + (isVoice ? "关闭" : "开启"));
			break;
		case R.id.btn_map_active_msg:
			// Same inversion as the voice toggle: the old value true means tracking is now off.
			boolean isActive = MySetting.getInstance().isGcShowType();
			MySetting.getInstance().setGcShowType(!isActive);
			btn_map_active_msg.setImageResource(isActive ? R.drawable.ic_map_gc_msg_off : R.drawable.ic_map_gc_msg_on);
			showToastInfo((isActive ? "关闭" : "开启") + "消息追踪模式");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onMsgPrePop(Msg msg, GeoPoint point) {
		super.onMsgPrePop(msg, point);
		// A message with a position marks the map shown and broadcasts EVENT_MAP_POP, unless the
		// map-popped setting is already on.
		if (point != null&&!MySetting.getInstance().isPopedMap()) {
			setShown(true);
			MessageBus.getBusFactory().send(GlobalConstant.EVENT_MAP_POP);
		}
	}

	public void updateToolView() {
		// Defaults for non-square roles are set first; a square role then swaps which buttons are
		// visible.
		btn_map_open_pos.setVisibility(View.VISIBLE);
		btn_map_quite.setVisibility(View.GONE);
		btn_map_active_msg.setVisibility(View.GONE);
		if (mRole.isSquareRole()) {
			btn_map_open_pos.setVisibility(View.GONE);
			btn_map_quite.setVisibility(View.VISIBLE);
			btn_map_active_msg.setVisibility(View.VISIBLE);
			btn_map_back.setVisibility(View.VISIBLE);
			btn_map_open_pos.setImageResource(MsgCache.getInstance().isMsgWithPos() ? R.drawable.btn_map_sharepos_on : R.drawable.btn_map_sharepos_off);
			btn_map_quite.setImageResource(MySetting.getInstance().isGcVoiceOn() ? R.drawable.ic_gc_voice_on : R.drawable.ic_gc_voice_off);
			btn_map_active_msg.setImageResource(MySetting.getInstance().isGcShowType() ? R.drawable.ic_map_gc_msg_on : R.drawable.ic_map_gc_msg_off);
			// A deferred square message is popped up 1000 ms later and then cleared, so it is
			// shown only once.
			if(mLastMsg!=null)
				getContentView().postDelayed(new Runnable() {

					@Override
					public void run() {
						 showMsg(mLastMsg,false);
						mLastMsg = null;
					}
				}, 1000);
		} else {
			// The position button's top margin depends on the role: User uses map_chat_top2, Group
			// uses map_chat_top3, and any other role uses map_chat_top1.
			int dp = getResources().getDimensionPixelSize(R.dimen.map_chat_top1);
			if (mRole instanceof User)
				dp = getResources().getDimensionPixelSize(R.dimen.map_chat_top2);
			else if (mRole instanceof Group)
				dp = getResources().getDimensionPixelSize(R.dimen.map_chat_top3);
			btn_map_open_pos.setImageResource(MsgCache.getInstance().isMsgWithPos() ? R.drawable.btn_map_sharepos_on : R.drawable.btn_map_sharepos_off);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn_map_open_pos.getLayoutParams();
			lp.topMargin = dp;
			btn_map_open_pos.setLayoutParams(lp);

		}
	}

	public boolean handIntent(Role role) {
		// The role is stored even when null; the return value only reports whether it was
		// non-null.
		mRole = role;
		if (mRole == null)
			return false;
		else
			return true;
	}

	public void onNewIntent(Role role) {
		// The toolbar is not refreshed here; it picks up the new role on the next updateToolView,
		// which onResume calls.
		this.mRole = role;

	}

	public void setShown(boolean isShown) {
		this.isShown = isShown;
		// Hiding pauses the map view and showing resumes it, apart from the fragment lifecycle.
		if (mapView != null)
			if (isShown)
				mapView.onResume();
			else
				mapView.onPause();

	}

	public boolean isMapShow() {
		return isShown;
	}
}
