/*
 * Shows one group activity (Active) on a map: member markers, destination markers and, for Bz
 * activities, treasure points with their line nodes. Taps on a member open a popup whose actions
 * send action messages, start navigation, open chat or toggle a lock on that member. The toolbar
 * buttons toggle position sharing, pick a member to focus, scan a QR code and switch
 * message-tracking mode. mActive must be set through handIntent before the lifecycle callbacks
 * run, because almost every method dereferences it. Focused member ids collect in mFoucsUpdater
 * and are pushed to ActiveManager by setFocusMembers. Locked ids live in ActiveManager and drive
 * the mLockTask countdown.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.FixQueueUpdater;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.ActiveTreasure;
import com.pelbevik.tbulu.navgroup.business.model.common.BzLineNode;
import com.pelbevik.tbulu.navgroup.business.model.common.Dester;
import com.pelbevik.tbulu.navgroup.business.model.common.MAddress;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActionType;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MembersActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.NameOverItem;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.RoleOverItem;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.EnhancedMapView;
import com.pelbevik.tbulu.navgroup.ui.widget.MapUserPopView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;
import jim.h.common.android.lib.zxing.integrator.IntentResult;

public class ActiveMapFragment extends MsgMapFragment {

	/**
	 * Pixel offsets for the member popup, anchored BOTTOM_CENTER at the tapped marker;
	 * onActivityCreated replaces these defaults with dimension resources.
	 */
	private int offsetY = -60;
	private int offsetX = -5;
	
	/**
	 * Set by handIntent and replaced by onNewIntent; it is read without null checks in the
	 * lifecycle methods, the click handlers and the event receiver.
	 */
	private Active mActive;
	
	@Override
	protected String getLogTag() {
		return "ActiveMapFragment";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_active_map;
	}
	
	/**
	 * Countdown bar shown by mLockTask while locked members are off screen; tx_lock holds its
	 * seconds text.
	 */
	private View lock_lay;
	
	private TextView tx_lock;
	
	private ImageView btn_map_active_msg;
	
	@Override
	protected void initViews() {
		super.initViews();
		lock_lay = getViewById(R.id.lock_lay);
		tx_lock = (TextView) getViewById(R.id.tx_lock);
		
		btn_map_active_msg = (ImageView) getViewById(R.id.btn_map_active_msg);
		btn_map_active_msg.setVisibility(View.GONE);
		
		// Registers this fragment as the overlay's tap listener, so marker taps arrive in
		// onTab(GeoPoint, RoleOverItem).
		getUserOverlay(false, true, true).setOnTabUserListener(this);
		
		// Toolbar clicks come through batchClick; the popup's action clicks reach the same onClick
		// through setActionClickListener in onTab.
		batchClick(this, R.id.btn_map_active_msg,R.id.btn_map_search,R.id.btn_map_share_pos,R.id.btn_map_scan);
		listenMap();
	}
	
	/**
	 * Inflated lazily on the first member tap; the popup cases in onClick rely on it already being
	 * bound to a member through bindData.
	 */
	private MapUserPopView mUserPopView;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_avater:
			UserInfoActivity.startFriendActivity(getActivity(), mUserPopView.getBindUser().getUser());
			mUserPopView.setVisibility(View.GONE);
			break;
		case R.id.btn_map_search:
			MembersActivity.startSelelctActivity(getActivity(), mActive.getId(), HostType.HOST_ACTIVE);
			break;
		case R.id.btn_map_share_pos:
			// 1 asks to turn sharing on. A missing member record or one that already shares sends
			// 0, so the button toggles; e.g. is_share_pos true gives share_pos 0 and the off icon.
			byte temp_pos=1;
			
			UserMap um = UserMapCache.getInstance().asMember( mActive.getId() , mActive.getHostType(), LocalAccountManager.getInstance().getUid());
			
			if ( um == null || um.is_share_pos ) {
				temp_pos = 0;
			}else {
				// The GPS dialog only offers settings; the share request below is still sent
				// whatever the user chooses.
				if (!LocationUtil.isGpsEnable(getActivity())) {
					mDialog = SettingDialog.showDialog("", "系统GPS未启用，无法精确进行定位，是否进入设置？", "否", "是", 
							getActivity(), new DialogInterface.OnClickListener() {
								
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LocationUtil.openGpsSetting(getActivity());
							dialog.dismiss();
						}
					} , new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					mDialog.show();
				}
			}
			
			// Final copy so the anonymous listener can read it; the icon and toast change only
			// after the server call succeeds.
			final byte share_pos = temp_pos;
			
			ActiveManager . getInstance() . updateSharePos( mActive.getId() , share_pos , new UINotifyListener<Boolean>(){

				@Override
				protected void onError(Object msg) {
					showToastInfo(msg.toString());
				}

				@Override
				protected void onSucceed(Boolean result) {
					if ( share_pos == 1 ) {
						((ImageView)getViewById(R.id.btn_map_share_pos)).setImageResource(R.drawable.btn_map_sharepos_on);
						showToastInfo("已打开位置共享，其他成员可以查看你的位置");
					} else {
						((ImageView)getViewById(R.id.btn_map_share_pos)).setImageResource(R.drawable.btn_map_sharepos_off);
						showToastInfo("已关闭位置共享，其他成员将不能查看你的位置");
					}
					
				}
				
			});
			break;
		case R.id.btn_map_scan:
			// The scan result returns through onActivityResult and is passed on to makeQrText.
			IntentIntegrator.initiateScan(getActivity(),
					"QR_CODE", "utf-8", null);
			break;
		case R.id.btn_map_active_msg:
			// Flips the persisted tracking setting. isMove reads the same setting, so this changes
			// how new messages are shown in the event receiver.
			MySetting.getInstance().setActiveShowType(!MySetting.getInstance().isActiveShowType());
			boolean r = MySetting.getInstance().isActiveShowType();
			btn_map_active_msg.setImageResource(r?R.drawable.ic_map_gc_msg_on:R.drawable.ic_map_gc_msg_off);
			showToastInfo((r?"开启":"关闭")+"消息追踪模式");
			break;
		case R.id.ic_action_chui:
			// When the activity is only being watched, every member interaction is refused with a
			// toast and the popup stays open.
			if(mActive.isWatch()){
				showToastInfo("围观不能与其他成员进行互动");
				break;
			}
			mUserPopView.setVisibility(View.GONE);
			// Action message aimed at the popup's member, with the sender's current location
			// filled in; the KISS and DAODAN branches differ from this one only in the ActionType.
			Msg chuiziMsg = Msg.buildActionMsg(LocalAccountManager.getInstance()
					.getLoggedAccountRole(), mActive, mUserPopView
					.getBindUser().getId(), ActionType.CHUIZI.getValue());
			chuiziMsg.fillLocation();
			MessageManager.getInstance().sendMessage(chuiziMsg);
			break;
		case R.id.tbn_go_ta:
			if(mActive.isWatch()){
				showToastInfo("围观不能与其他成员进行互动");
				break;
			}
			// Route runs from the local user's marker on the overlay to the member's last reported
			// position.
			GeoPoint endGp = mUserPopView.getBindUser().getUser().uPos.toGeoPoint();
			GeoPoint startGp = getUserOverlay().getItemGp(LocalAccountManager.getInstance().getUid());
            MapViewActivity.startNavLineActivity( getActivity(),startGp,endGp,mUserPopView.getBindUser());
			mUserPopView.setVisibility(View.GONE);
			break;
			
		case R.id.tbn_lock:
			
			if(mActive.isWatch()){
				showToastInfo("围观不能与其他成员进行互动");
				break;
			}
			
			// Toggles the lock on the popup member. Unlocking removes the id from ActiveManager
			// and the focus queue and calls move on the countdown task. Locking adds the id and
			// calls reset. Both branches hide the countdown bar and refresh that marker's lock
			// state.
			if ( ActiveManager.getInstance().containsLockUId(mActive.getId(), mUserPopView.getBindUser().getId()) ) {
				ActiveManager.getInstance().mvLockUId(mActive.getId(), mUserPopView.getBindUser().getId());
				mFoucsUpdater . mvFix( mUserPopView.getBindUser().getId() );
				mLockTask.move();
				lock_lay.setVisibility( View.GONE );
				getUserOverlay() . updateLock( mUserPopView.getBindUser().getId() );
			}else {
				ActiveManager.getInstance().addLockUId(mActive.getId(), mUserPopView.getBindUser().getId());
				mFoucsUpdater . addFix( mUserPopView.getBindUser().getId() );
				lock_lay.setVisibility( View.GONE );
				mLockTask.reset();
				getUserOverlay() . updateLock( mUserPopView.getBindUser().getId() );
			}
			
			mUserPopView.setVisibility(View.GONE);
			break;
		case R.id.tbn_remind:
			mUserPopView.setVisibility(View.GONE);
			break;
		case R.id.ic_action_msg:
			// Chat is allowed only between friends; otherwise the member's profile opens instead.
			if(UserMapCache.getInstance().isFriend(mUserPopView.getBindUser().getId())){
                MapChatActivity.startActivity(getActivity(),mUserPopView.getBindUser().getUser());
			}else{
				showToastInfo("互为好友，才可发消息！");
				UserInfoActivity.startFriendActivity(getActivity(), mUserPopView.getBindUser().getUser());
			}
			mUserPopView.setVisibility(View.GONE);
			break;
		case R.id.ic_action_love:
			if(mActive.isWatch()){
				showToastInfo("围观不能与其他成员进行互动");
				break;
			}
			mUserPopView.setVisibility(View.GONE);
			Msg msg = Msg.buildActionMsg(LocalAccountManager.getInstance()
					.getLoggedAccountRole(), mActive, mUserPopView
					.getBindUser().getId(), ActionType.KISS.getValue());
			msg.fillLocation();
			MessageManager.getInstance().sendMessage(msg);
			break;
		case R.id.ic_action_gun:
			if(mActive.isWatch()){
				showToastInfo("围观不能与其他成员进行互动");
				break;
			}
			mUserPopView.setVisibility(View.GONE);
			Msg daodanMsg = Msg.buildActionMsg(LocalAccountManager.getInstance()
					.getLoggedAccountRole(), mActive, mUserPopView
					.getBindUser().getId(), ActionType.DAODAN.getValue());
			daodanMsg.fillLocation();
			MessageManager.getInstance().sendMessage(daodanMsg);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	
	private ChatFootView mChatFooter;
	
	/**
	 * 声明当前是否全屏
	 */
	private Boolean isFullScreen;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dimension values replace the field defaults, so the popup placement follows the
		// layout resources.
		offsetY = getResources().getDimensionPixelSize(R.dimen.active_map_offset_y);
		offsetX = getResources().getDimensionPixelSize(R.dimen.active_map_offset_x);
		marginBottom(getResources().getDimensionPixelSize(R.dimen.active_map_margin));
		getUserOverlay().setActiveId(mActive.getId());
		if (mActive.isWatch()) {
			getViewById(R.id.btn_map_share_pos).setVisibility(View.GONE);
		}
		
		MemberManager.getInstance().getMemberMapAsyn(LocalAccountManager.getInstance().getUid(), HostType.HOST_ACTIVE, mActive.getId(),
				new UINotifyListener<UserMap>() {
					@Override
					protected void onSucceed(UserMap result) {
					}
				});
		
		// These two events stay registered until onDestroy, unlike the message event, which only
		// lives between onResume and onPause.
		MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_MEMBER_CHANGE_, GlobalConstant.SYS_POS_CHANGE);
		
		// onDestroy unregisters this event under the same isBzActive check, so both checks must
		// stay in step.
		if(mActive.isBzActive()){
			MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_ACTIVE_BZ_NEXT);
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A member picked in MembersActivity is queued for focus, redrawn from the cache and
			// made the parent marker, and the map moves to it after a 1000 ms delay on the map
			// view.
			if (requestCode == MembersActivity.REQ_SELECT_ONE) {
				final User user = (User) data.getSerializableExtra("select");
				if (user != null) {
					mFoucsUpdater.add(user.getId());
					UserMap um = UserMapCache.getInstance().asMember(mActive.getId(), mActive.getHostType(), user.getId());
					if (um != null) {
						getUserOverlay().addRole(um);
						getUserOverlay().toBeParent(um.getId());
					}
					
					mapView.postDelayed(new Runnable() {
						@Override
						public void run() {
							moveToUid(user.getId());
						}
					}, 1000);
				}
			}else if(requestCode==49374){ //请求码为扫描二维码
				// The IntentIntegrator helper parses the result and returns null when there is
				// nothing to read.
				IntentResult scanResult = IntentIntegrator.parseActivityResult(
						requestCode, resultCode, data);
				if (scanResult != null) {
					String content = scanResult.getContents();
					makeQrText(content);
				}
			}
		}
	} 
	
	
	private void makeQrText(String content) {
		// scanBzPoint returns a Boolean. Only an explicit false sends the scanned text as a chat
		// message, and only if a footer was attached; null or true sends nothing.
		Boolean r = ActiveManager.getInstance().scanBzPoint( content, mActive.getId(), false , getThis());
		if( r != null && !r ){
			if ( mChatFooter != null ) 
			mChatFooter.sendText(content);
		}
	}
	
	
	
	public boolean handIntent(Active active) {
		this.mActive = active;
		// A false result tells the caller there is no activity to show.
		if (mActive == null) {
			return false;
		}
		return true;
	}
	
	public void onNewIntent(Active active) {
		// Markers are cleared only when the activity id changes, so reopening the same activity
		// keeps the current overlay.
		if(mActive.getId() != active.getId()){
			getUserOverlay().clear();
		}
		this.mActive = active;
	} 
	
	public void setChatFooter(ChatFootView chatFooter){
		this.mChatFooter=chatFooter;
	}

	/**
	 * The flag is tri-state: null means not set yet, and in that state new-message events are
	 * dropped and the unread tip is never shown.
	 */
	public void setFullScreen(Boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	public Boolean isFullScreen() {
		return isFullScreen;
	}

	/**
	 * 全屏时提示未读消息数
	 */
	public void showUnreadTip() {
		// Uses the unread count of this activity's message thread; a count of zero hides the tip
		// by passing empty text.
		if (isFullScreen != null && isFullScreen) {
			int unread = MsgCache.getInstance().getThreadUnreadNum(
					mActive.getId());
			if (unread > 0) {
				String text = "你有" + unread + "条未读消息,点击阅读！";
				showTipText(text, true, GlobalConstant.MSG_ACTIVE_TIP_UNREAD);
			} else {
				showTipText("", false, 0);
			}
		}
	}

	

	@Override
	public void _onResume() {
		super._onResume();
		// Share and scan buttons are refreshed on each resume because mActive may have changed
		// through onNewIntent.
		if (mActive.isWatch()) {
			getViewById(R.id.btn_map_share_pos).setVisibility(View.GONE);
		}else {
			getViewById(R.id.btn_map_share_pos).setVisibility(View.VISIBLE);
		}
		if(mActive.isBzActive()){
			batchVisible(View.VISIBLE, R.id.btn_map_scan);
		}else{
			batchVisible(View.GONE, R.id.btn_map_scan);
		}
		btn_map_active_msg.setImageResource(MySetting.getInstance().isActiveShowType()?R.drawable.ic_map_gc_msg_on:R.drawable.ic_map_gc_msg_off);
		// Members load only when the overlay is empty. Every member except the local user is
		// queued as an initial focus entry, and setFocusMembers with isCenter true then fits the
		// map around them once.
		if ( getUserOverlay(). size() == 0 ) {
			ActiveManager.getInstance().getActiceUsers(mActive, new UINotifyListener<List<UserMap>>() {

				@Override
				protected void onSucceed(List<UserMap> result) {
					if ( result != null && result.size() > 0 ) {
						long meId = LocalAccountManager.getInstance().getUid();
						for ( UserMap one:result ) {
							if (one.getId() == meId) {
								continue;
							}
							mFoucsUpdater . addInit( one.getId() );
						}
						getUserOverlay().addUserMaps(result);
						setFocusMembers(mFoucsUpdater.getList(), true);
					}
				}
			});
		}
		// Destination markers are rebuilt on every resume, so address changes in mActive show up.
		showDest();
	}


	private void showDest() {
		// Party activities show one destination of kind 0. Other types show every assembly address
		// with kind 1. Addresses without a valid position or a placeName are skipped.
		getUserOverlay() . clearDester();
        if(mActive.type==ActiveType.Party){
            MAddress one = mActive.getDestAddr();
            if ( one != null && one.isValidPos() && one.placeName != null ) {
                getUserOverlay().addDester( new Dester( one , 0 ) );
            }
        }else{
            List<MAddress> list=mActive.getAssemAddr();
            if ( list != null && list.size() > 0 ) {
                for ( MAddress one:list ) {
                    if ( one != null && one.isValidPos() && one.placeName != null ) {
                        getUserOverlay() . addDester( new Dester( one , 1 ) );
                    }
                }
            }
        }
		if ( mActive.isBzActive() ) {
			ActiveManager.getInstance().loadBzPoints(mActive.getId(), new UINotifyListener<List<ActiveTreasure>>() {
				@Override
				protected void onSucceed(List<ActiveTreasure> result) {
					// The if without braces guards the whole block: results that arrive while the
					// map is hidden are dropped.
					if(mapView.getVisibility()==View.VISIBLE)
					if ( result != null && result.size() > 0 ) {
						int size = result.size() ;
						
						// Set by EVENT_ACTIVE_BZ_NEXT. The map centers once on the last treasure
						// in the list (index 2 of 3, say) and the flag is then cleared.
						if ( isShowLastBz ) {
							ActiveTreasure one =  result.get(size-1);
							mapView.getController().setCenter(one.getGeoPoint());
							isShowLastBz = false;
						}
						for ( ActiveTreasure one:result ) {
							getUserOverlay() . addDester( one );
						}
						
						// Line nodes are read from ActiveManager after the treasure load, so they
						// match the points just added.
						List<BzLineNode> list = ActiveManager.getInstance().getBzLinePoints(mActive.getId());
						
						getUserOverlay().setLineNodes(mActive.getId(), list);
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Location updates and the message event are paired with the unregister calls in onPause.
		startMyLocation();
		MsgCache.getInstance().mCurShowMsgId = 0;
		MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_MSG_ADD_CHANGE);
		// From here on, every change to the focus queue is pushed through mFoucsChanger without
		// recentering.
		mFoucsUpdater.addChangeListener(mFoucsChanger);
		if (getViewById(R.id.btn_map_share_pos) != null) {
			UserMap um = UserMapCache.getInstance().asMember( mActive.getId() , mActive.getHostType(), LocalAccountManager.getInstance().getUid());
			
			// The icon shows off only for an existing record that doesn't share; with no record it
			// shows on, which matches onClick, where a missing record leads to turning sharing
			// off.
			if ( um != null && !um.is_share_pos ) {
				((ImageView)getViewById(R.id.btn_map_share_pos)).setImageResource(R.drawable.btn_map_sharepos_off);
			}else {
				((ImageView)getViewById(R.id.btn_map_share_pos)).setImageResource(R.drawable.btn_map_sharepos_on);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopMyLocation();
		MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.EVENT_MSG_ADD_CHANGE);
		// Clears the focus queue so a later resume starts from an empty list.
		mFoucsUpdater.reset();
	}

	@Override
	public void onDestroy() {
		MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.EVENT_MEMBER_CHANGE_, GlobalConstant.SYS_POS_CHANGE);
		if(mActive.isBzActive()){
			MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.EVENT_ACTIVE_BZ_NEXT);
		}
		// Reports an empty focus list for this activity before the fragment goes away.
		setFocusMembers(new ArrayList<Long>(0), false);
		super.onDestroy();
	}

	@Override
	public void onTab(GeoPoint gp, RoleOverItem user) {
		// Any open member popup closes first. A marker grouping several members opens the
		// multi-member popup instead of a single one.
		hideUserInfo();
		if(!user.hasChild()){
			onTab(user);
		} else {
			showMutiPopView(user);
		}
	}
	
	
	private boolean isShowLastBz = false;

	/**
	 * Queue of member ids to focus. add, addInit, addFix, mvFix and move feed it, and its change
	 * listener passes the current list to setFocusMembers.
	 */
	private FixQueueUpdater mFoucsUpdater = new FixQueueUpdater(20);
	// 监听新消息、成员变化及宝藏点加载
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage mes) {
			switch (mes.what()) {
				
			case GlobalConstant.EVENT_MSG_ADD_CHANGE:
				// arg1 carries the activity id of the message; messages for another activity, or
				// any arriving before the fullscreen flag is set or while the map is hidden, are
				// ignored.
				if ( isFullScreen == null || mActive.getId() != mes.arg1() ) {
					return;
				}
				if (mapView.getVisibility() != View.VISIBLE ) {
					return;
				}
				Msg msg = (Msg) mes.obj();
				
				// A sender whose message needs validation joins the focus queue, which pushes a
				// focus update through mFoucsChanger.
				if ( msg.isNeedValid() ) {
					mFoucsUpdater . add( msg.send_uid );
				}
				
				// Without tracking mode a message pops only if its place is on screen. For action
				// messages the target marker (id in msg.extra) decides instead. Otherwise it
				// becomes an unread tip in fullscreen, or is marked read.
				if(!isMove()){
					GeoPoint gp = msg.getGeoPoint();
					if (gp == null) {
						if (isFullScreen) {
							showUnreadTip();
						} else {
							MsgCache.getInstance().updateRead(msg, true, null,
									false);
						}
						return;
					}
				
					if( msg.isActionMsg() ) {
						RoleOverItem item = getUserOverlay(). getRoleOverItem(msg.extra);
						if ( item != null  && LocationUtil.isVisibleIn(mapView, item.getPoint()) ) {
							showMsg(msg, !isFullScreen);
						} else {
							if (isFullScreen) {
								showUnreadTip();
							} else {
								MsgCache.getInstance().updateRead(msg, true, null,
										false);
							}
						}
						return;
					}
					
					if (LocationUtil.isVisibleIn(mapView, gp)) {
						showMsg(msg, !isFullScreen);
					} else {
						if (isFullScreen) {
							showUnreadTip();
						} else {
							MsgCache.getInstance().updateRead(msg, true, null,
									false);
						}
					}
					return;
				}
				
				// In tracking mode every message is passed to showMsg regardless of where it is.
				showMsg(msg, !isFullScreen);
				
				break;
				
			case GlobalConstant.EVENT_MEMBER_CHANGE_:
				// arg1 is the activity id, obj the member id, and arg2 the change: 0 re-adds the
				// member from the cache and a negative value removes it. Positive values and
				// members not on the overlay are ignored.
				if ( mes.arg1() == mActive.getId() ) {
					long gId = (Long) mes.obj();
					if ( gId == 0 ) {
						break;
					}
					if ( getUserOverlay().contains( gId ) ) {
						if ( mes.arg2() == 0 ) { // 增加
							UserMap um = UserMapCache.getInstance().asMember(mActive.getId(), mActive.getHostType() , gId );
							if ( um != null ) {
								getUserOverlay() . addRole( um );
							}
						} else if ( mes.arg2() < 0 ) { // 消减
							getUserOverlay() .mvRole( gId );
						}
					}
				}
				break;
			case GlobalConstant.SYS_POS_CHANGE:
				User user = (User) mes.obj();
				// Position changes only refresh members already on the overlay, using their cached
				// membership record.
				if ( getUserOverlay().contains( user.getId() ) ) {
					UserMap um = UserMapCache.getInstance().asMember(mActive.getId(), mActive.getHostType() , user.getId() );
					if ( um != null ) {
						getUserOverlay() . addRole( um );
					}
				}
				break;
			case GlobalConstant.EVENT_ACTIVE_BZ_NEXT:
				isShowLastBz = true;
				break;
			}
		}
	};

	@Override
	protected void onMsgPrePop(Msg msg,GeoPoint gp) {
		// An incoming message without a location unlocks its sender and drops them from the focus
		// queue before the base class pops it.
		if ( !msg.isTo() && gp == null ) {
			ActiveManager.getInstance().mvLockUId(mActive.getId(), msg.send_uid);
			mFoucsUpdater . move( msg.send_uid );
			getUserOverlay() . updateLock( msg.send_uid );
		}
		super.onMsgPrePop(msg, gp);
	}
	
	@Override
	protected boolean isMove() {
		// Reads the same setting that btn_map_active_msg toggles.
		return MySetting.getInstance().isActiveShowType();
	}
	
	private FixQueueUpdater.DataChangeListener mFoucsChanger = new FixQueueUpdater.DataChangeListener() {
		
		@Override
		public void onDataChanged(List<Long> lst) {
			Logger.f("---> active focus upload! ");
			// Focus pushes from queue changes never recenter; only the initial load in _onResume
			// does.
			setFocusMembers( lst, false);
		}
	};
	
	private TimerManager.TimeTask mLockTask = new TimerManager.TimeTask(18) {
		
		@Override
		public void onTime(int extra) {
			// Ticks with extra above 15 keep the bar hidden; lower values show it, e.g. extra 12
			// shows "12秒".
			if ( extra > 15 ) {
				lock_lay.setVisibility( View.GONE );
			}else {
				tx_lock.setText( extra + "秒");
				lock_lay.setVisibility( View.VISIBLE);
			}
		}
		
		@Override
		public void onOver() {
			lock_lay.setVisibility( View.GONE);
			move();
			// When the countdown ends, the map fits all locked members of this activity.
			centerAllShow( ActiveManager.getInstance().getLockUIds( mActive.getId() ) ) ;
		}
	};
	
	
	@Override
	protected void onTab(RoleOverItem user) {
		// Null taps and taps on the local user's own marker open no popup.
		if(user == null || user.getUser() == null || user.getUser().getId() == LocalAccountManager.getInstance().getUid()){
			return;
		}
		if(mUserPopView == null){
			mUserPopView = (MapUserPopView) inflate(R.layout.map_user_pop);
			mUserPopView.setVisibility(View.GONE);
			mUserPopView.setActionClickListener(this);
		}
		// The popup toggles: if it is not attached it is bound and added at the member's point,
		// otherwise a second tap removes it. A null fullscreen flag is passed as false.
		if (mUserPopView.getParent() == null) {
			mUserPopView.bindData(user.getUser(), mImgLoader,
					ActiveManager.getInstance().containsLockUId(
							mActive.getId(), 
							user.getUser().getId()),
							(user.getUser().getId() == 0),isFullScreen != null? isFullScreen:false);
			mapView.addView(
					mUserPopView,
					new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
							MapView.LayoutParams.WRAP_CONTENT, user.getPoint(),
							offsetX, offsetY, MapView.LayoutParams.BOTTOM_CENTER));
			mUserPopView.setVisibility(View.VISIBLE);
		} else {
			mUserPopView.setVisibility(View.GONE);
			mapView.removeView(mUserPopView);
		}
	}
	
	private void hideUserInfo() {
		// Detaches the popup only when it is attached to the map.
		if(mUserPopView != null && mUserPopView.getParent() != null){
			mUserPopView.setVisibility(View.GONE);
			mapView.removeView(mUserPopView);
		}
	}

	@Override
	protected Role onGetMe() {
		// May return null when the local user has no membership record for this activity.
		return UserMapCache.getInstance()
				.asMember(
						mActive.getId(),
						mActive.getHostType(),
						LocalAccountManager.getInstance()
								.getUid());
	} 
	
	@Override
	protected void onMsgPop() {
		// The member popup is hidden whenever a message popup is shown.
		if ( mUserPopView != null ) {
			mUserPopView.setVisibility(View.GONE);
		}
	}

	private void listenMap() {
		// Only EnhancedMapView reports map actions; with a plain MapView popups are not dismissed
		// on pan and the lock is not rechecked.
		if (mapView instanceof EnhancedMapView) {
			((EnhancedMapView) mapView)
					.setOnActionListener(new EnhancedMapView.OnActionListener() {
						@Override
						public void onAction() {
							hideNavLinePop();
							hideMutilPop();
							hideUserInfo();
							checkLock();
						}
					});
		}
	}

	private void checkLock() {
		List<Long> ids = ActiveManager.getInstance().getLockUIds( mActive.getId() );
		// Only locked members that have a marker are checked. If isVisibleIn reports them off
		// screen, the countdown is restarted and counted; otherwise the bar is hidden and the task
		// is moved and reset.
		if ( ids != null && ids.size() != 0 ) {
			List<GeoPoint> gps = new ArrayList<>();
			for ( Long id:ids ) {
				RoleOverItem item = getUserOverlay() . getRoleOverItem( id );
				if( item != null ) {
					gps . add( item . getPoint() );
				} 
			}
			if ( !LocationUtil.isVisibleIn(mapView, gps) ) {
				mLockTask . reset();
				mLockTask . move();
				mLockTask.add();
			}else {
				lock_lay.setVisibility( View.GONE );
				mLockTask . move();
				mLockTask . reset();
			}
		}
	}
	
	/**
	 * 集合成员定位
	 * 
	 * @param list
	 * @param isCenter 是否要居中显示所有点(只初始化的时候为true)
	 */
	private void setFocusMembers(final List<Long> list,final boolean isCenter) {
		// Members returned for the focus list are merged into the overlay. Centering also runs
		// after an error, so the first view still fits whatever markers are present.
		ActiveManager.getInstance().setFoucsMembers( mActive.getId(), list, new UINotifyListener<List<UserMap>>() {

			@Override
			protected void onSucceed(List<UserMap> result) {
				if ( result != null && result.size() > 0 ) {
					getUserOverlay().addUserMaps(result);
				}
				if(isCenter){
					doCenter();
				}
			}
			
			@Override
			protected void onError(Object error) {
				showToastInfo(error.toString());
				if(isCenter){
					doCenter();
				}
			}
		});
	}
	
	/**
	 * 在地图上显示所有的标记点
	 * 居中展示
	 */
	private void doCenter() {
		// Fits the map around every member marker and every destination marker; the boolean passed
		// to centerPoints is left false.
		List<GeoPoint> gps = new ArrayList<GeoPoint>();
		ArrayList<OverlayItem> users = getUserOverlay().getAllItem();
		if(users != null && users.size() > 0){
			for (OverlayItem item : users) {
				gps.add(item.getPoint());
			}
		}
		List<NameOverItem> list = getUserOverlay().getDestItems();
		if(list != null && list.size() > 0){
			for (NameOverItem item : list) {
				gps.add(item.getUser().getGeoPoint());
			}
		}
		LocationUtil.centerPoints(mapView, gps, false);
	}

}
