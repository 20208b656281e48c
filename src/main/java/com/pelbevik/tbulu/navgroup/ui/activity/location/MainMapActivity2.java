/*
 * Runs the main map screen for the logged-in user's current group, and sends users without a login
 * to the login screen. onCreate builds views and registers listeners that last until onDestroy;
 * onResume adds the map overlays and calls refreshGroup, which runs checkCurrentGroup,
 * updateCurGroupView and then updateCurGroupMembers to fill currentGroupMember and the
 * focused-user list used by the member strip, the user overlay and the radar. Member positions
 * arrive through mMemPosReceiver, and map chat messages are queued in showMsgExcuter and return
 * through onTimeShot to show and checkMsgToShow, which choose where each message appears. onPause
 * saves overlay state, removes the overlays and unregisters what resumeListen registered, so the
 * two must stay paired.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKMapViewListener;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Projection;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageCenter;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.AlarmTimeManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.DataObserver;
import com.pelbevik.tbulu.navgroup.business.logical.common.DataObserverManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.FixTimeQueueExcuter;
import com.pelbevik.tbulu.navgroup.business.logical.contacts.UserManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.location.PosManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.DistanceRemind;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.Track;
import com.pelbevik.tbulu.navgroup.business.model.common.UnReader;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileType;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.business.service.SystemService;
import com.pelbevik.tbulu.navgroup.ui.activity.LoginActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.ChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupAddActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.SearchGroupActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.IMMainActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.location.adapter.GroupListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.location.adapter.GroupPanelAdpter;
import com.pelbevik.tbulu.navgroup.ui.activity.location.overlays.LocusOverlay;
import com.pelbevik.tbulu.navgroup.ui.activity.location.overlays.TrackOverlay;
import com.pelbevik.tbulu.navgroup.ui.activity.location.overlays.UserOverlay2;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.SoftCenterActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.AnimImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.EnhancedMapView;
import com.pelbevik.tbulu.navgroup.ui.widget.HorizontalListView;
import com.pelbevik.tbulu.navgroup.ui.widget.LockPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.LogcatView;
import com.pelbevik.tbulu.navgroup.ui.widget.LongPressButton;
import com.pelbevik.tbulu.navgroup.ui.widget.MapLayerPopWin;
import com.pelbevik.tbulu.navgroup.ui.widget.MapMsg8View;
import com.pelbevik.tbulu.navgroup.ui.widget.MultiDirectionSlidingDrawer;
import com.pelbevik.tbulu.navgroup.ui.widget.NonFoucsMsgView;
import com.pelbevik.tbulu.navgroup.ui.widget.PathButtonGroup;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.ui.widget.VoicePopDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.radar.RadarView;
import com.pelbevik.tbulu.navgroup.utils.AbstractBus;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.KMLHelper;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description: This class is used to Show the visualization map page
 *
 */
public class MainMapActivity2 extends BaseMapActivity implements View.OnClickListener, MultiDirectionSlidingDrawer.OnDrawerCloseListener,
		MultiDirectionSlidingDrawer.OnDrawerOpenListener, LongPressButton.OnPressLongListener, VoicePopDialog.OnSendListener,MKMapViewListener,FixTimeQueueExcuter.OnTimeShotListener<Msg>{
	private static final String TAG = "MainMapActivity2";
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int REQUEST_CODE_CAPTURE_PICTURE = 7802882;
	public static final int REQUEST_CODE_UPDATE_USER = 7802897;
	/**
	 * The result for this code carries the userId, types and distance extras that onActivityResult
	 * turns into a distance reminder.
	 */
	public static final int REQUEST_CODE_DISTANCE = 7802913;
	/**
	 * Static handle to the live screen: set in onCreate and cleared in finish, so that
	 * finishInstance can close the screen from elsewhere.
	 */
	private static MainMapActivity2 mInstanc;
	//layout define
	private ChatFootView chat_footer;
	private HorizontalListView groupPanel;
	/**
	 * Drop-down list of all groups shown under the title bar, built in initTitleCenter.
	 */
	private PopupWindow popGroupPanel;
	/**
	 * Adapter for the member strip in the drawer; its list is the focused users built in
	 * updateCurGroupMembers, and the strip click handler treats position 0 as the add-member
	 * entry.
	 */
	private GroupPanelAdpter gpAdpter;
	private GroupListAdapter glAdpter;
	/**
	 * Drawer that holds the member strip; openFoucesView and closeFoucesView drive it when
	 * messages are replayed.
	 */
	private MultiDirectionSlidingDrawer drawDownPanel;
	/**
	 * Built lazily on the first long press and reused after that.
	 */
	private VoicePopDialog mVoiceDialog;
	private PathButtonGroup optionGroup;
	private LongPressButton btn_speak;
	/**
	 * Fallback view for messages that are not placed at a map position: radar mode, unfocused
	 * senders or senders without a valid location.
	 */
	private NonFoucsMsgView non_foucs_msg;
	/**
	 * Edge indicator with eight direction setters, used by checkMsgToShow when the sender is
	 * outside the visible map.
	 */
	private MapMsg8View msg8View;
	private ImageButton option_popmsg;
	private ImageButton option_gps;
	/**
	 * True from doMyLocation until the first location fix or error, so that only that first fix
	 * recenters the map.
	 */
	private boolean LocFlag=false;
	/**
	 * Text input drawer, hidden by updateRoleOpView for visitors, for no group and for watch
	 * groups.
	 */
	private MultiDirectionSlidingDrawer send_drawer;
	
	
	
	/**
	 * Target file for the camera picture; set by captureImg and read back in onActivityResult.
	 */
	private File imgFile;

	/**
	 * True between onPause and the next onResume; initPopMsgHandle does nothing while it is set.
	 */
	private boolean isPause;
	private ListView popGroups;
	/**
	 * Name of the SharedPreferences file, and the keys below, that persist the overlay's locked,
	 * tracked and info user ids for one group.
	 */
	private static final String KEY_OVERLAY = "overlay";
	private static final String KEY_GROUP = "groupid";
	private static final String KEY_LOCK = "lockid";
	private static final String KEY_TRACK = "trackid";
	private static final String KEY_INFO = "infoid";
	/**
	 * Set at the end of onResume and cleared by the first member load after it; getOverLayState
	 * restores saved state only while it is set.
	 */
	private boolean isresume;
	/**
	 * Alternative to mapView; whether it is VISIBLE is the test for radar mode throughout the
	 * class.
	 */
	private RadarView radarView;
	private LogcatView logcatView;
	private PopupWindow mapLayerPop;

	@Override
	protected void onCreate(Bundle icicle) {		
		super.onCreate(icicle);
		// Set before the login check so that finish clears it on both paths.
		mInstanc = this;
		
		/**
		 * 创建时进行登录检测，为未登录状态则自动结束掉自身并跳转登录
		 */
		if (!LocalAccountManager.getInstance().isLoggedIn()) {
			finish();
			LoginActivity.startActivity(this);
		} else {
			// initViews must run first, because it creates userOverlay, drawDownPanel and
			// gpAdpter, which initTitleCenter, initLoc and handIntent use.
			setContentView(R.layout.activity_map);
			initViews();
			initTitleCenter();
			initListen();
			initLoc();
			handIntent(getIntent());
			// Starts location updates and sets LocFlag, so the first fix animates the map to the
			// user.
			doMyLocation();	
		}
	}


	@Override
	protected void onResume() {
		// Cleared before resumeListen runs, because initPopMsgHandle, reached through
		// handleCurGroupEvent, skips registration while isPause is true.
		isPause = false;
		super.onResume();
		if (!LocalAccountManager.getInstance().isLoggedIn()) {
			finish();
			LoginActivity.startActivity(this);
		} else{
			resumeListen();
			// Resets the two-press exit, so after coming back a single back press only shows the
			// toast again.
			isBackable = false;
			// The overlays are added on every resume and removed in onPause, so each appears only
			// once in the map's list.
			mapView.getOverlays().add(locusOverlay);
			mapView.getOverlays().add(userOverlay);
			userOverlay.setCurrentUser(LocalAccountManager.getInstance().getLoggedAccountRole());
			// Puts the user's own marker on the map at once, before the asynchronous group and
			// member loads finish.
			userOverlay.addUserItem(LocalAccountManager.getInstance().getLoggedAccountRole(),currentgroup);
			MessageCenter.getInstance().notifyUnreadListener();
			// May prompt to turn on GPS through openGPS(false), without the status toast.
			updateGpsOpt(true,false);
			// Passes update=true, so the members are reloaded even when the current group has not
			// changed.
			refreshGroup(true);
			userOverlay.setInitFlag(false);
			// Set last: the asynchronous refreshGroup callback reads it in getOverLayState, and
			// the member load clears it.
			isresume=true;
		}
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		handIntent(newIntent);
	}

	@Override
	protected void onPause() {
		isPause = true;
		super.onPause();
		// Stops any pending message replay, so queued messages are not shown while paused.
		showMsgExcuter.cancelDelay();
		// Saved before the overlays are removed and their popups closed, so the locked, tracked
		// and info ids are still those on screen.
		saveOverLayState();
		mapView.getOverlays().remove(userOverlay);
		mapView.getOverlays().remove(locusOverlay);
		userOverlay.closePop(true,false);
		if(popGroupPanel!=null) popGroupPanel.dismiss();
		if (mVoiceDialog != null) {
			mVoiceDialog.dismiss();
		}
		if(lockTipPop!=null) lockTipPop.dismiss();
		pauseListen();
		UserManager.getInstance().saveUpdateRecenterAsyn(currentgroup);
	}
	
	/**
	 * First back press only shows the "press again to exit" toast and sets this; the next press
	 * exits. Only onResume and the exit reset it, and there is no time limit.
	 */
	private boolean isBackable;

	@Override
	public void onBackPressed() {
		if (!isBackable) {
			showToastInfo("再按一次退出");
			isBackable = true;
		} else {
			isBackable = false;
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SystemService.stopTopLevle(this);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAPTURE_PICTURE) {
				// The helper returns the file to use, and it replaces imgFile; a null or missing
				// file leads to the capture-failed toast.
				imgFile = AppHelper.captureImgOnActivityResult(this, resultCode, data, imgFile);
				if (imgFile != null && imgFile.exists()) {
					try {
						FileInfo fileInfo = new FileInfo(FileType.Image, imgFile.getAbsolutePath());
						Msg msg = Msg.buildImageMsg(LocalAccountManager.getInstance().getLoggedAccountRole(), currentgroup, fileInfo);
						MessageManager.getInstance().sendMessage(msg);
						// The sender is the user, who is in currentGroupMember, so the user's own
						// picture goes through the same map display as received messages.
						show(msg);
					} catch (Exception e) {
						e.printStackTrace();
						showToastInfo("发送照片失败！",true);
					}
				} else {
					Logger.d("---->activity result capture picture fail");
					showToastInfo("拍照获取失败！",true);
				}
			}
			if (requestCode == REQUEST_CODE_UPDATE_USER) {
				// isChange=true clears and re-adds the markers and replays unread messages;
				// isSetFoucs=false means focus is saved only if a default list has to be built.
				updateCurGroupMembers(true,false);
			} 
			if(requestCode==REQUEST_CODE_DISTANCE){
				// A RESULT_OK for this code is expected to carry an intent; the extras default to
				// 0 when absent.
				long id = data.getLongExtra("userId", 0);
				int type = data.getIntExtra("types", 0);
				int distance = data.getIntExtra("distance", 0);
				// Types 1 and 2 store a reminder that checkOption tests (1 alerts on leaving, any
				// other stored type on approaching); 3 cancels it; other values are ignored.
				switch(type){
				case 1:
				case 2:
					DistanceRemind dr = new DistanceRemind();
					dr.setDistance(distance);
					dr.setType(type);
					dr.setUserId(id);
					
					PosManager.getInstance().putRemind(id,dr);
					break;
				case 3:
					PosManager.getInstance().cancelRemind(id);
					break;
				}
			}
		}

	}
	

	@Override
	public void finish() {
		// Clearing the static handle here also covers finishes that do not go through
		// finishInstance.
		mInstanc = null;
		super.finish();
	}
	@Override
	protected void onDestroy() {
		// Each view is null-checked because onCreate finishes before initViews when the user is
		// not logged in.
		if(userOverlay!=null){
			userOverlay.onDestory();
		}
		if(gpAdpter!=null){
			gpAdpter.onDestroy();
		}
		if(glAdpter!=null){
			glAdpter.onDestory();
		}
		if(lockTipPop!=null) lockTipPop.onDestory();
		if(mapView!=null && mapView instanceof EnhancedMapView){
			EnhancedMapView enhancedMapView = (EnhancedMapView)mapView;
			enhancedMapView.onDestory();
		}
		// Removes the listeners registered in initListen, using the same bus keys and observer
		// names.
		destoryListen();
		super.onDestroy();
	}
	
	/**
	 * Static way to close this screen from outside; does nothing when no instance is live.
	 */
	public static void finishInstance(){
		if(mInstanc != null){
			mInstanc.finish();
			mInstanc = null;
		}
	}
	
	@Override
	protected void setupTitleBar() {
		titleBar.setLeftButtonImage(R.drawable.btn_2bulu);
		titleBar.setRightButtonImage(R.drawable.btn_mapgroup);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTitle("两步路.圈子");
		if (LocalAccountManager.getInstance().isVisistor()) {
			getViewById(R.id.visitor_lay).setVisibility(View.VISIBLE);
		} else {
			getViewById(R.id.visitor_lay).setVisibility(View.GONE);
		}
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onRightButtonClick() {
				if (LocalAccountManager.getInstance().isVisistor()) {
					LoginActivity.startActivity(MainMapActivity2.this);
				} else {
					IMMainActivity.startActivity(MainMapActivity2.this);
				}
			}

			@Override
			public void onLeftButtonClick() {
				SoftCenterActivity.startActivity(MainMapActivity2.this);
			}
		});

	}
	
	/**
	 * Builds the group drop-down: picking a group marks it current in the adapter, switches the
	 * map at once through updateCurGroupView, and then tells GroupManager asynchronously.
	 */
	private void initTitleCenter() {
		View popv  = getLayoutInflater().inflate(R.layout.popview_map_group, null);
		popGroups = (ListView)popv.findViewById(R.id.lv_pop_group);
		glAdpter = new GroupListAdapter(this,popGroups);
		// Seeds the adapter with the unread map, which may still be empty; unreadListener and
		// getUnReadGroup update it later.
		glAdpter.updateUnread(unreadMaps);
		popGroups.setAdapter(glAdpter);
		popGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int location, long arg3) {
				Group g = (Group) glAdpter.getItem(location);
				if(g instanceof Group){
					Group group = (Group)g;
					// Groups that no longer allow watching are refused with a toast, and the
					// selection is left unchanged.
					if(group.watchCloseable()){
						showToastInfo("当前圈子已不允许围观！");
						return;
					}
				}		
				// Re-arms the one-shot latch, so the member drawer can auto-open once after this
				// switch if there are no unread messages.
				isOpen = true;
				int size = glAdpter.getCount();
				// Only the chosen group keeps isCurrentGroup=true; every other group in the
				// adapter is cleared.
				for(int i=0;i<size;i++){
					Group one = (Group)glAdpter.getItem(i);
					if(one.getId()==g.getId()){
						one.isCurrentGroup =true;
					}else{
						one.isCurrentGroup=false;
					}
				}
				glAdpter.notifyDataSetChanged();
				popGroupPanel.dismiss();
				updateCurGroupView(g,false);
				GroupManager.getInstance().setCurrentGroupAsync(g.getId(), new NotifyListener<>());
			}
		});
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		popGroupPanel = new PopupWindow(popv,  -1, -2);
		// A background drawable (transparent here) is needed for a focusable PopupWindow to
		// dismiss on outside touches.
		popGroupPanel.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popGroupPanel.setFocusable(true);
		titleBar.getTilteView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The drop-down opens only when there is at least one group, and it closes the
				// member drawer so the two do not overlap.
				if(glAdpter.getCount()>0){
					popGroupPanel.showAsDropDown(titleBar);
				drawDownPanel.close();
				}			
			}
		});
	}
	
	private void initViews(){
		radarView=(RadarView) getViewById(R.id.radarView);
		logcatView=(LogcatView) getViewById(R.id.logcatView);
		logcatView.setNoFLogBuf();
		optionGroup = (PathButtonGroup) getViewById(R.id.map_option_lay);
		optionGroup.setOnClickListener(this);
		initMapViews();

		drawDownPanel = (MultiDirectionSlidingDrawer) getViewById(R.id.drawer);
		groupPanel = (HorizontalListView) getViewById(R.id.group_panel);
		// Gets userOverlay, so initMapViews above must run before this line.
		gpAdpter = new GroupPanelAdpter(this, content, userOverlay);
		groupPanel.setAdapter(gpAdpter);
		groupPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int location, long arg3) {
				// With one item or fewer, any tap only shows the "at least 2 members" toast and
				// closes the drawer.
				if(gpAdpter.getCount() <=1){
					showToastInfo("圈子成员至少2个，方能进行操作", false);
					drawDownPanel.close();
				}else{
					if(location==0){
						//添加
						if (currentgroup!=null) {
							GroupAddActivity.startActivity(MainMapActivity2.this, currentgroup.getId(), currentgroup.master_id, REQUEST_CODE_UPDATE_USER);
						}
					}else{
						User u = (User)gpAdpter.getItem(location);
						if(u!=null){
							// In map mode the tap brings the member's marker to the top and pans
							// to them; in radar mode it highlights the member on the radar.
							if(radarView.getVisibility()==View.GONE){
								userOverlay.setUserToTop(u.getId(),true,true);		
								if(!u.isSharePos()){
									showToastInfo("该用户未共享位置，无法查看！");
								}else{
									if(u.isValidLocation()){
										// Degrees become integer micro-degrees, as GeoPoint
										// expects, for example 39.9 becomes 39900000, and are then
										// converted to Baidu coordinates.
										GeoPoint gp = LocationUtil.gps2Baidu(new GeoPoint((int)(u.latitude*1E6),(int)(u.longitude*1E6)));
										Projection projection = mapView.getProjection();
										Point pxp = projection.toPixels(gp,null);
										// 170 dp in pixels, rounded; at density 2.0 this gives
										// 340, and half of it, 170 px, is used below.
										int offsety = (int)(170 * MainApplication.getContext().getDensity() + 0.5f);
										// Centers on a point half the offset above the member, so
										// the member ends up that many pixels below the map
										// center.
										gp = projection.fromPixels(pxp.x, pxp.y-offsety/2);
										mapView.getController().animateTo(gp);
										
									}else{
										showToastInfo("亲，该成员地理位置异常！");
									}
								}
							}else{
								radarView.setUserVisible(u);
							} 
						}
						
					}
				}
			}
		});

		drawDownPanel.setOnDrawerCloseListener(this);
		drawDownPanel.setOnDrawerOpenListener(this);
		
		

		send_drawer= (MultiDirectionSlidingDrawer) getViewById(R.id.send_drawer);

		chat_footer = (ChatFootView) getViewById(R.id.chat_footer);

		send_drawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				// Hides the soft keyboard when the input drawer closes.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		send_drawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				// The editor gets focus before showSoftInput, so the keyboard opens for it.
				chat_footer.chatting_content_et.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(chat_footer.chatting_content_et, 0);
			}
		});
		chat_footer.setOnMsgSendListener(new ChatFootView.OnMsgSendListener() {

			@Override
			public void onMsgSend(Msg msg) {
				// The user's own sent text goes through show, like incoming messages, and then the
				// keyboard and drawer close.
				show(msg);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				send_drawer.close();
			}
		});

		btn_speak = (LongPressButton) getViewById(R.id.btn_speak);
		// The flag is true for a non-zero speak type; only that mode gets the press-up handling in
		// onPressUp.
		btn_speak.setOnPressLongListener(this, MySetting.getInstance().getSpeakType() != 0);
		
		option_popmsg = (ImageButton) getViewById(R.id.option_popmsg);
		option_gps = (ImageButton) getViewById(R.id.option_gps);
		updatePopMsgOpt();
		
		non_foucs_msg = (NonFoucsMsgView) getViewById(R.id.non_foucs_msg);
		msg8View = (MapMsg8View)getViewById(R.id.non_msg8);
		msg8View.indexOfChild(mapView);
		msg8View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity.startActivity(MainMapActivity2.this, currentgroup);
			}
		});
		non_foucs_msg.setOnClickListener(this);
		
		// Messages added here come back one at a time through onTimeShot, and onTimeEnd follows;
		// the queue is created with 3000.
		showMsgExcuter = new FixTimeQueueExcuter<Msg>(this, 3000);
		showMsgExcuter.setOnTimeShotListener(this);
	}
	
	/**
	 * Restores the locked, tracked and info user ids only during the first group load after a
	 * resume, and only when the saved group id equals the current one; missing keys read as 0.
	 */
	private void getOverLayState(){
		if(isresume&&currentgroup!=null){
			SharedPreferences sp = getSharedPreferences(KEY_OVERLAY, MODE_PRIVATE);
			long gid = sp.getLong(KEY_GROUP, 0);
			if(currentgroup.getId()==gid){
				userOverlay.setLockedUId(sp.getLong(KEY_LOCK, 0));
				userOverlay.setTrackUId(sp.getLong(KEY_TRACK, 0));
				userOverlay.setInfoUId(sp.getLong(KEY_INFO, 0));
			}
		}
	}
	
	/**
	 * A missing group is stored as 0; commit writes synchronously, so the values are stored before
	 * onPause continues.
	 */
	private void saveOverLayState(){
			SharedPreferences sp = getSharedPreferences(KEY_OVERLAY, MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putLong(KEY_GROUP, currentgroup==null?0:currentgroup.getId());
			edit.putLong(KEY_LOCK, userOverlay.getLockedUId());
			edit.putLong(KEY_TRACK, userOverlay.getTrackUId());
			edit.putLong(KEY_INFO, userOverlay.getInfoUId());
			edit.commit();
			
	}
	
	/**
	 * Visitors, no current group and watch groups get the disabled speak background and a hidden
	 * text drawer; the button stays clickable, so onPressDown repeats the same checks.
	 */
	private void updateRoleOpView() {
		boolean disable = false;
		if (LocalAccountManager.getInstance().isVisistor() || currentgroup==null || currentgroup.isWatchGroup) {
			disable = true;
		}
		btn_speak.setBackgroundResource(disable ? R.drawable.btn_speak_disable : R.drawable.btn_speak);
		if (!disable) {
			send_drawer.setVisibility(View.VISIBLE);
			chat_footer.setRole(LocalAccountManager.getInstance().getLoggedAccountRole(),currentgroup,null);
		} else {
			send_drawer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs during onCreate, before any group is loaded, so currentgroup is still null here; it
	 * uses the account's stored position and skips an invalid one.
	 */
	private void initLoc() {
		User user = LocalAccountManager.getInstance().getLoggedAccountRole();
		if(user!=null && user.isValidLocation() ){
			userOverlay.addUserItem(user, currentgroup);
			GeoPoint pt = new GeoPoint((int) (user.latitude * 1E6), (int) (user.longitude * 1E6));
			pt = LocationUtil.gps2Baidu(pt);
			mapView.getController().animateTo(pt);
		}
	}

	/**
	 * Listeners that live from onCreate to onDestroy; the observer is keyed by class name and
	 * event name, and destoryListen removes it with that pair.
	 */
	private void initListen() {
		MessageCenter.getInstance().registerUnreadNumListener(unreadListener);
		MessageBus.getBusFactory().register(GlobalConstant.MSG_ALT, mMemPosReceiver);
		DataObserverManager.getInstance().registerObserver(new DataObserver(MainMapActivity2.class.getName(), "event.GROUP_LIST_CHANGE") {
			
			@Override
			public void onChange() {
				refreshGroup(false);
			}
		});
	}

	private void destoryListen() {
		MessageCenter.getInstance().unregisterUnreadNumListener(unreadListener);
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_ALT, mMemPosReceiver);
		DataObserverManager.getInstance().unregisterObserver("event.GROUP_LIST_CHANGE", MainMapActivity2.class.getName());
	}

	/**
	 * Registrations paired with pauseListen; the GROUP_MEMBER_CHANGE observer reloads members
	 * without forcing a focus save.
	 */
	private void resumeListen() {
		handleCurGroupEvent();
		MessageBus.getBusFactory().register(GlobalConstant.MSG_TOOLS_CHECK, mCheckReceiver);
		MessageBus.getBusFactory().register(GlobalConstant.MSG_PLAY_RECORD_START, mPlayReceiver);
		// MSG_ADD_FRIEND is routed to mTrackReceiver, whose onReceive has an empty body.
		MessageBus.getBusFactory().register(GlobalConstant.MSG_ADD_FRIEND, mTrackReceiver);

		DataObserverManager.getInstance().registerObserver(new DataObserver(MainMapActivity2.class.getName(), "event.GROUP_MEMBER_CHANGE") {
			
			@Override
			public void onChange() {
				updateCurGroupMembers(false,false);
			}
		});
		if (!LocalAccountManager.getInstance().isVisistor()) {
			getViewById(R.id.visitor_lay).setVisibility(View.GONE);
		} else {
			getViewById(R.id.btn_login).setVisibility(View.VISIBLE);
		}
	}

	private void pauseListen() {
		AlarmTimeManager.getInstance(this).stopTimer();
		// Cleared so the first message after a resume pans the map to its sender instead of only
		// showing an edge indicator.
		useMapAction = false;
		unstallPopmsgHandle();
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_PLAY_RECORD_START, mPlayReceiver);
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_TOOLS_CHECK, mCheckReceiver);
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_ADD_FRIEND, mTrackReceiver);
		// Stops any voice playback and its animation while the screen is hidden.
		playListener.stopPlay();
		DataObserverManager.getInstance().unregisterObserver("event.GROUP_MEMBER_CHANGE", MainMapActivity2.class.getName());
		if (LocalAccountManager.getInstance().isVisistor()) {
			getViewById(R.id.btn_login).setVisibility(View.GONE);
		} else {
			getViewById(R.id.visitor_lay).setVisibility(View.GONE);
		}
	}
	
	/**
	 * When map messages are on, the button is enabled and selected; when off, it is only disabled
	 * and its selected state is left as it was.
	 */
	private void updatePopMsgOpt(){
		if(GroupManager.getInstance().isShowMsgOnMap()){
			option_popmsg.setEnabled(true);
			option_popmsg.setSelected(true);
		}else{
			option_popmsg.setEnabled(false);
		}
	}
	
	/**
	 * tipOpen may prompt to turn on GPS, and show controls the status toasts; the button is
	 * enabled only when the app uses GPS and the system GPS is on.
	 */
	private void updateGpsOpt(boolean tipOpen,boolean show){
		if(!PosManager.getInstance().isGpsUse()){
			option_gps.setEnabled(false);
			if(show && AppHelper.isNetAvaliable())
				showToastInfo("已停用GPS定位，将使用WIFI和手机网络定位！");
		}else{
			if(AppHelper.isGpsEnable(this)){
				option_gps.setEnabled(true);
				option_gps.setSelected(true);
				if(show) showToastInfo("已启用GPS定位！");
			}else{
				option_gps.setEnabled(false);
			}
			if(tipOpen)
			openGPS(false);
		}
	}
	
	private LockPopWindow lockTipPop;
	/**
	 * Lives for the whole activity under MSG_ALT. It ignores users outside the current group and
	 * copies the new position into the stored member, so the overlay and radar objects see it.
	 * Only focused members get a marker refresh and a distance reminder check; the track line
	 * updates for any member.
	 */
	private MessageBus.UIReceiver mMemPosReceiver = new MessageBus.UIReceiver() {
		private static final long serialVersionUID = -2298253542493345014L;

		@Override
		public void onReceive(MessageBus.MMessage message) {
			User one = (User) message.obj;
			if (currentGroupMember.containsKey(one.getId())) {
				UserMap map = currentGroupMember.get(one.getId());
				map.getUser().copyPosInfo(one);
				if(map.isFocused){
					userOverlay.addUserItem(map.getUser(),currentgroup);
					checkOption(one);
				}
				updateLocusView(map.getUser().getUserPos());
				if(radarView.getVisibility()==View.VISIBLE){
					updateRadarView();
				}
			}
		}
	};

	private LocusOverlay locusOverlay;

	private UserOverlay2 userOverlay;

	private void initMapViews() {
		// One locus overlay is shared: userOverlay gets it, and updateLocusView appends to it.
		locusOverlay = new LocusOverlay(null, null);
		userOverlay = new UserOverlay2(getResources().getDrawable(R.drawable.ic_location), mapView, this,locusOverlay);
		userOverlay.setMsgClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity.startActivity(MainMapActivity2.this, currentgroup);
			}
		});
		userOverlay.setOnOptionClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Overlay option clicks can change member state, so the strip is redrawn.
				gpAdpter.notifyDataSetChanged();
			}
		});
		// Pan, zoom and touch hooks exist only on EnhancedMapView; with a plain MapView,
		// onMapMoveFinish is reached only through the MKMapViewListener interface.
		if(mapView instanceof EnhancedMapView){
			EnhancedMapView enhancedMapView = (EnhancedMapView)mapView;
			enhancedMapView.setOnPanChangeListener(new EnhancedMapView.OnPanChangeListener() {
				@Override
				public void onPanChange(MapView view, GeoPoint newCenter, GeoPoint oldCenter) {
					onMapMoveFinish();
				}
			});
			enhancedMapView.setOnZoomChangeListener(new EnhancedMapView.OnZoomChangeListener() {
				@Override
				public void onZoomChange(MapView view, int newZoom, int oldZoom) {
					onMapMoveFinish();
					// Runs on the UI thread so the marker refresh happens there after a zoom.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							userOverlay.refreshItem();
						}
					});
				}
			});
			enhancedMapView.setOnActionListener(new EnhancedMapView.OnActionListener() {
				@Override
				public void onAction() {
					// A touch on the map first dismisses a showing lock tip; only without one does
					// it stop the idle timer.
					if (lockTipPop != null && lockTipPop.isShowing()) {
						lockTipPop.dismiss();
					} else {
						AlarmTimeManager.getInstance(MainMapActivity2.this).stopTimer();
					}
				}
			});
		}
	}

	@Override
	public void onDrawerOpened() {
		gpAdpter.notifyDataSetChanged();
		((ImageView) drawDownPanel.getHandle()).setImageResource(R.drawable.btn_map_group_up);
		// The visitor banner is hidden while the drawer is open and shown again in onDrawerClosed.
		if (LocalAccountManager.getInstance().isVisistor()) {
			getViewById(R.id.visitor_lay).setVisibility(View.GONE);
		}
	}

	@Override
	public void onDrawerClosed() {
		((ImageView) drawDownPanel.getHandle()).setImageResource(R.drawable.btn_map_group);
		if (LocalAccountManager.getInstance().isVisistor()) {
			getViewById(R.id.visitor_lay).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shared click handler for this screen's views and for the layer popup, which is built with
	 * this activity as its listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mylocation:
			Log.d(TAG,"-->click mylocation");
			User user = LocalAccountManager.getInstance().getLoggedAccountRole();
			if(user!=null && user.isValidLocation()){
				userOverlay.setUserToTop(user.getId(),true,true);
				GeoPoint pt = LocationUtil.gps2Baidu(new GeoPoint((int) (user.latitude * 1E6), (int) (user.longitude * 1E6)));
				// setCenter jumps at once, unlike the animateTo used elsewhere.
				mapView.getController().setCenter(pt);
			}
			
			break;
		case R.id.btn_login:
			LoginActivity.startActivity(this);
			break;
		case R.id.non_foucs_msg:
			Log.d(TAG,"-->click msg");
			ChatActivity.startActivity(MainMapActivity2.this, currentgroup);
			break;
		case R.id.option_popmsg:
			Log.d(TAG,"-->click popmsg");
			GroupManager.getInstance().setShowMsgOnMap();
			updatePopMsgOpt();
			initPopMsgHandle(true);
			break;
		case R.id.btn_open_camar:
			if (LocalAccountManager.getInstance().isVisistor()) {
				showToastInfo("请登录后，在进行操作！");
			} else if (currentgroup==null) {
				showToastInfo("请选择圈子后，在进行操作！");
			} else if(currentgroup.isWatchGroup){
				showToastInfo("请加入圈子后，在进行操作！");
			}else{
				Log.d(TAG,"-->click open_camar");
				captureImg();			
			}
			
			break;
		case R.id.option_gps:
			Log.d(TAG,"-->click gps");
			// When switchGpsUse returns true, the GPS prompt is forced even if it has been shown
			// before.
			if(PosManager.getInstance().switchGpsUse()) openGPS(true);
			updateGpsOpt(false,true);
			break;
		case R.id.btn_map_layer:
			Log.d(TAG,"-->click layer");
			openMapLayer();
			break;
		case R.id.btn_watch:
			SearchGroupActivity.startActivity(this);
			break;
			
		case R.id.radar_mode:
			Log.d(TAG,"-->click radar_mode");
			mapView.setVisibility(View.GONE);
			radarView.setVisibility(View.VISIBLE);
			closeMapLayer();
			if (radarView.getVisibility() == View.VISIBLE) {
				radarView.myInfoChanged(LocalAccountManager.getInstance().getLoggedAccountRole());
			}
			updateRadarView();
			break;
		case R.id.globa_mode:
			Log.d(TAG,"-->click globa_mode");
			mapView.setVisibility(View.VISIBLE);
			radarView.setVisibility(View.GONE);
			mapView.setSatellite(true);
			mapView.setTraffic(false);
			closeMapLayer();
			break;
		case R.id.map_mode:
			Log.d(TAG,"-->click map_mode");
			mapView.setVisibility(View.VISIBLE);
			radarView.setVisibility(View.GONE);
			mapView.setSatellite(false);
			mapView.setTraffic(false);
			closeMapLayer();
			break;
		// Turns traffic on without touching satellite, so the previous satellite setting stays.
		case R.id.terrain_mode:
			Log.d(TAG,"-->click terrain_mode");
			mapView.setVisibility(View.VISIBLE);
			radarView.setVisibility(View.GONE);
			mapView.setTraffic(true);
			closeMapLayer();
			break;
		}
	}
	
	/**
	 * Created once and reused; shown at the bottom of the window, offset 80 px upward.
	 */
	private void openMapLayer(){
		if(mapLayerPop == null){
			mapLayerPop = new MapLayerPopWin(this, this);
		}
		mapLayerPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 80);
	}
	
	private void closeMapLayer(){
		if(mapLayerPop != null && mapLayerPop.isShowing()){
			mapLayerPop.dismiss();
		}
	}

	/**
	 * Prompts only when system GPS is off and either this is the first login or the prompt is
	 * forced; clearing the flag means the automatic prompt appears once. The dialog tries the
	 * general settings screen first and falls back to location settings; if both fail, the error
	 * is only printed.
	 */
	public void openGPS(boolean forceOpen) {
		if (!AppHelper.isGpsEnable(this) && (MainApplication.getContext().isFristLogin() || forceOpen)) {
			MainApplication.getContext().setFristLogin(false);
			mDialog = SettingDialog.showDialog("提示", "GPS未开启,是否打开?", R.string.button_cancle, R.string.button_ok, this, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					try {
						startActivityForResult(intent, 0);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						Intent intent1 = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						try {
							startActivityForResult(intent1, 0);
						} catch (ActivityNotFoundException e1) {
							e1.printStackTrace();
						}
					}
				}
			}, null);
			mDialog.show();

		}
	}


	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map.
		return false;
	}

	public void captureImg() {
		imgFile = AppHelper.captureImg(this, REQUEST_CODE_CAPTURE_PICTURE);
	}

	private void doMyLocation() {
		startMylocation();
		LocFlag=true;
	}
	
	
	/**
	 * Clears LocFlag, so a later fix no longer recenters the map.
	 */
	@Override
	public void onError() {
		if(LocFlag){
			LocFlag=false;
		}
		super.onError();
	}
	/**
	 * Stores the fix on the account user and redraws that user's marker. Only the first fix after
	 * doMyLocation recenters; the radar and the track line also follow the fix.
	 */
	@Override
	public void onLocation(Location loc) {
		super.onLocation(loc);
		if (LocalAccountManager.getInstance().isLoggedIn()) {
			LocalAccountManager.getInstance().getLoggedAccountRole().setLocation(loc);
			userOverlay.addUserItem(LocalAccountManager.getInstance().getLoggedAccountRole(),currentgroup);
			if (LocFlag) {
				LocFlag = false;
				GeoPoint pt = new GeoPoint((int) (loc.getLatitude() * 1E6), (int) (loc.getLongitude() * 1E6));
				pt = LocationUtil.gps2Baidu(pt);
				mapView.getController().animateTo(pt);
			}
			
			if(radarView.getVisibility()==View.VISIBLE){
				radarView.myInfoChanged(LocalAccountManager.getInstance().getLoggedAccountRole());
			}
			updateLocusView(LocalAccountManager.getInstance().getLoggedAccountRole().getUserPos());
		}
	}

	/**
	 * The same visitor, no-group and watch-group checks as the camera button. Speak type 0 records
	 * with false; any other type records with true and changes the button background until
	 * press-up.
	 */
	@Override
	public void onPressDown(View v) {
		if (LocalAccountManager.getInstance().isVisistor()) {
			showToastInfo("请登录后，在进行操作！");
		}  else if (currentgroup==null) {
			showToastInfo("请选择圈子后，在进行操作！");
		} else if(currentgroup.isWatchGroup){
			showToastInfo("请加入圈子后，在进行操作！");
		}else{
			if (MySetting.getInstance().getSpeakType() == 0) {
				if (mVoiceDialog == null) {
					mVoiceDialog = VoicePopDialog.builder(this);
				}
				mVoiceDialog.record(this, false);
			} else {
				if (mVoiceDialog == null) {
					mVoiceDialog = VoicePopDialog.builder(this);
				}
				v.setBackgroundResource(R.drawable.bg_first_fight_prompt_box);
				mVoiceDialog.record(this, true);
			}
		}
	}

	@Override
	public void onPressUp(View v) {
		// Only the non-zero speak type ends recording on release; for type 0 press-up does nothing
		// here.
		if (MySetting.getInstance().getSpeakType() != 0) {
			if (mVoiceDialog != null) {
				mVoiceDialog.dismiss();
				v.setBackgroundResource(R.drawable.btn_speak);
			}
		}
	}

	@Override
	public void onSendVoice(String file) {
		// Ignored without a file or a current group; voice that fails isVoiceValid gets the
		// "recording too short" toast instead of being sent.
		if(file==null||currentgroup==null){
			return;
		}
		FileInfo fileInfo = new FileInfo(FileType.VOICE, file);
		if (fileInfo.isVoiceValid()) {
			Msg msg = Msg.buildVoiceMsg(LocalAccountManager.getInstance().getLoggedAccountRole(), currentgroup, fileInfo);
			MessageManager.getInstance().sendMessage(msg);
			show(msg);
		} else {
			showToastInfo("录音太短，无法发送！");
		}
	}
	
	/**
	 * True while the user has recently moved the map. checkMsgToShow then leaves the map where it
	 * is and shows edge indicators, instead of panning to the sender.
	 */
	private boolean useMapAction=false;
	@Override
	public void onMapMoveFinish() {
		useMapAction=true;
		GeoPoint lockGp = userOverlay.getLockGeoPoint();
		if(lockGp!=null && !LocationUtil.isVisibleIn(mapView, lockGp)){
			if(lockTipPop==null){
				lockTipPop = new LockPopWindow(this);
			}
			userOverlay.setLockPop(lockTipPop);
			lockTipPop.showAsDropDown(titleBar,0,10);
			lockTipPop.start(new AlarmTimeManager.OnTimeListener() {
				@Override
				public void onTime(int time) {
					useMapAction=true;
				}
				
				@Override
				public void onFinish() {
					useMapAction=false;
					GeoPoint lockGp = userOverlay.getLockGeoPoint();
					if(lockGp!=null){
						mapView.getController().animateTo(lockGp);
					}
				}
			});
		}else{
			AlarmTimeManager.getInstance(this).stopTimer();
			AlarmTimeManager.getInstance(this).startTimer(10, new AlarmTimeManager.OnTimeListener() {
				@Override
				public void onTime(int time) {
					useMapAction=true;
				}

				@Override
				public void onFinish() {
					useMapAction=false;
				}
			});
		}
	}

	/**
	 * Null when the user has no groups; most handlers test for this before use.
	 */
	private Group currentgroup;

	/**
	 * One-shot latch for auto-opening the member drawer: set true at start and on each drop-down
	 * pick, cleared by openFoucesView.
	 */
	private boolean isOpen = true;

	/**
	 * 当前圈子成员
	 */
	private ConcurrentHashMap<Long,UserMap> currentGroupMember = new ConcurrentHashMap<Long,UserMap>();

	
	/*
	 * 检查当前圈子
	 */
	private void checkCurrentGroup(List<Group> gs,boolean update) {
		// Uses the first group flagged current; if none is flagged, it marks the first group and
		// tells GroupManager. A null or empty list clears the view, and the title's down arrow
		// appears only when groups exist.
		Group foucsgroup = null;
		if (gs != null && gs.size() > 0) {
			for (Group g : gs) {
				if (g.isCurrentGroup) {
					foucsgroup = g;
					updateCurGroupView(g,update);
					break;
				}
			}
			if (foucsgroup == null){
				Group g = gs.get(0);
				g.isCurrentGroup = true;
				GroupManager.getInstance().setCurrentGroupAsync(g.getId(),new NotifyListener<>());
				updateCurGroupView(g,update);
			}
		}else{
			updateCurGroupView(null,update);
		}
		if( gs!=null && gs.size()>0 ){
			titleBar.getTilteView().setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.ic_map_title_down), null);
			titleBar.getTilteView().setCompoundDrawablePadding(4);
		}else{
			titleBar.getTilteView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			titleBar.getTilteView().setCompoundDrawablePadding(0); 
		}
		
	}
	
	/**
	 * Three cases: null clears everything; a different id switches groups, so with current 5 and g
	 * 7, group 5's recenter is saved, the state is cleared and members reload with isChange=true;
	 * the same id reloads only when update is set.
	 */
	private void updateCurGroupView(Group g,boolean update){
		boolean ischange=false;
		Group oldGroup = null;
		if(g==null){
			currentgroup = g;
			changeClear();
		}else if(currentgroup==null || currentgroup.getId()!=g.getId()){
			oldGroup=currentgroup;
			currentgroup = g;
			ischange=true;
			drawDownPanel.setVisibility(View.VISIBLE);
		}
		if(ischange || update){
			if(ischange){
				UserManager.getInstance().saveUpdateRecenterAsyn(oldGroup);
				changeClear();
			}
			updateCurGroupMembers(ischange,true);
		}
		updateRoleOpView();
		handleCurGroupEvent();
	}
	/**
	 * Drops all state tied to the previous group, but re-adds the user's own marker so it stays
	 * visible; clearing isMsgAnimable stops any unread replay in progress.
	 */
	private void changeClear(){
		isMsgAnimable.set(false);
		playListener.stopPlay();
		currentGroupMember.clear();
		gpAdpter.setList((List<User>)null);
		userOverlay.closePop(true,false);
		userOverlay.removeAll(true);
		userOverlay.addUserItem(LocalAccountManager.getInstance().getLoggedAccountRole(),currentgroup);
		PosManager.getInstance().clearRemind();
		userOverlay.init();
	}
	/**
	 * With no group, the drawer is hidden and the default title is shown; in both cases the map
	 * message listener is re-registered for the new group id.
	 */
	private void handleCurGroupEvent(){
		if (currentgroup != null) {
			titleBar.setTitle(currentgroup.getDisplayName());
		} else {
			drawDownPanel.setVisibility(View.GONE);
			titleBar.setTitle("两步路.圈子");
		}
		initPopMsgHandle(false);
	}

	/**
	 * The radar shows whatever list the member strip adapter holds.
	 */
	private void updateRadarView(){
		radarView.setDatas(gpAdpter.getCList());
	}

	/**
	 * 初始化显示地图上的聊天信息 
	 */
	private void initPopMsgHandle(boolean showable) {
		if(!isPause){
			if( GroupManager.getInstance().isShowMsgOnMap() ){
				if(currentgroup!=null){
					MessageCenter.getInstance().registerMapMsgListener(currentgroup.getId(),mapMsgReceiver);
				}else{
					MessageCenter.getInstance().unregisterMapMsgListener();
				}
				if(showable) showToastInfo("已打开地图上的聊天信息显示");
			}else{
				MessageCenter.getInstance().unregisterMapMsgListener();	
				if(showable) showToastInfo("已屏蔽地图上的聊天信息显示");
			}
		}
	}
	
	/**
	 * 取消地图上的聊天信息监听
	 */
	private void unstallPopmsgHandle() {
		MessageCenter.getInstance().unregisterMapMsgListener();	
	}
	
	/**
	 * After checkCurrentGroup has picked the group, every group's current flag is set again by id,
	 * so the drop-down matches the choice; overlay state is restored only after that.
	 */
	private void refreshGroup(final boolean update) {
		GroupManager gm = GroupManager.getInstance();
		gm.getAllGroup(new UINotifyListener<List<Group>>() {
			@Override
			public void onSucceed(List<Group> object) {
				Log.d(TAG, "-->get groups :"+( object!=null?object.size() : "null" ));
				checkCurrentGroup(object,update);
				if( currentgroup!=null && object!=null && object.size()>0 ){
					for( Group one : object ){
						if( one.getId() == currentgroup.getId() ){
							one.isCurrentGroup = true;
						}else{
							one.isCurrentGroup = false;
						}
					}
				}
				glAdpter.setList(object);
				getOverLayState();
			}
		});
	}
	//获取群内成员的最新信息
	private void updateCurGroupMembers(final boolean isChange,final boolean isSetFoucs){
		if(currentgroup!=null){
			GroupManager.getInstance().getMembersMapAsync(false,currentgroup.getId(),currentgroup.master_id, new NotifyListener<List<UserMap>>(){
				@Override
				public void onSucceed(List<UserMap> object) {
					// Drops a late reply for another group: if the first entry's hostId is not the
					// current group id, the group changed while the load was running.
					if(currentgroup!=null && object!=null && object.size()>0){
						if(object.get(0).hostId != currentgroup.getId()){
							return;
						}
					}
					super.onSucceed(object);
					currentGroupMember.clear();
					List<User> us = new ArrayList<User>();
					long uid = LocalAccountManager.getInstance().getUid();
					// An empty or null reply skips all of this, so the strip and markers end up
					// empty without the user's own entry.
					if(object!=null && object.size()>0){
						for(UserMap one : object){
							// Focused members form the display list; for the user's own entry the
							// account object is used, so the live location is shown.
							if(one.isFocused){
								if(one.getUserId()==uid){
									us.add(LocalAccountManager.getInstance().getLoggedAccountRole());
								}else{
									us.add(one.getUser());
								}
								
							}
							currentGroupMember.put(one.getUserId(), one);
						}
						// The user is always stored as focused in the member map, even when not in
						// the reply.
						UserMap myself = LocalAccountManager.getInstance().getLoggedAccountRole().getUserMap(currentgroup);
						myself.isFocused = true;
						currentGroupMember.put(uid,myself);
						boolean isSave=false;
						// With nothing focused, a default is built: the user first, then online
						// members, then offline ones, up to 19 entries. With 12 other members
						// online and 10 offline, that gives 1+12 online and then 6 offline.
						if(us.size()==0){
							us.add(0, LocalAccountManager.getInstance().getLoggedAccountRole());
							for(UserMap one : object){
								User u = one.getUser();
								if(u.getId() != uid){
									if(u.isOnline()){
										one.isFocused=true;
										us.add(u);
									}
									if( us.size()>=19 ) break;
								}
							}
							if(us.size()<19){
								for( UserMap one : object ){
									User u = one.getUser();
									if(u.getId() != uid){
										if(!u.isOnline()){
											one.isFocused=true;
											us.add(u);
										}
										if( us.size()>=19 ) break;
									}
								}
								
							}
							// A built default is always saved to the server, whatever isSetFoucs
							// says.
							isSave=true;
						}else{
							// Otherwise only the user's own entry is moved to index 0, if it is
							// present.
							int i=0;
							for(User one : us){
								if(uid==one.getId()){
									if(i!=0){
										us.remove(i);
										us.add(0, one);
										break;
									}else{
										break;
									}
								}else{
									i++;
									continue;
								}
							}
						}
						
						
						if(isSetFoucs || isSave){
							long[] userids = new long[us.size()];
							int i=0;
							for(User one : us){
								userids[i++]=one.getId();
							}
							// If the group was cleared meanwhile, this returns before the UI
							// update below.
							if(currentgroup==null) return;
							GroupManager.getInstance().setFocusMembersAsync(isSave, currentgroup.getId(), userids,new NotifyListener<>());
						}
						// Sets the master flag on the user's entry; if the user is missing from
						// the list, the account object is flagged and put at index 0.
						boolean isSelf=false;
						for(User one : us){
							if(uid==one.getId()){
								isSelf=true;
								if(uid==currentgroup.master_id){
									one.isMaster=true;
								}else{
									one.isMaster=false;
								}
								break;
							}else{
								continue;
							}
						}
						if(!isSelf){
							if(uid==currentgroup.master_id){
								LocalAccountManager.getInstance().getLoggedAccountRole().isMaster=true;
							}else{
								LocalAccountManager.getInstance().getLoggedAccountRole().isMaster=false;
							}
							us.add(0, LocalAccountManager.getInstance().getLoggedAccountRole());
						}
					}
					final List<User> foucsUsers = us;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							gpAdpter.setList(foucsUsers);
							// The first load after a resume closes popups with false as the first
							// argument; later loads pass true.
							if(isresume){
								userOverlay.closePop(false,false);
								isresume=false;
							}else{
								userOverlay.closePop(true,false);
							}
							addGroupFocusedUser(foucsUsers,isChange);
							// Unread messages are replayed only when the group actually changed.
							if(isChange)
							animShowMsg(currentgroup);
						}
					});
					
				}
			});
		}
	}
	
	private void addGroupFocusedUser(List<User> us,boolean isChange){
		if(us!=null){
			// Replaces all markers with the given users; a null list leaves the overlay as it is.
			userOverlay.removeAll(isChange);
			userOverlay.addUserItems(us,currentgroup);
			if(radarView.getVisibility()==View.VISIBLE)
			updateRadarView();
		}
	}
	
	public void updateLocusView(UserPos pos) {
		// Only positions of the user tracked by the overlay extend the track line.
		if (pos != null && pos.userId == userOverlay.getTrackUId()) {
			locusOverlay.addUserPose(pos);
			mapView.invalidate();
		}
	}

	private void closeFoucesView() {
		if(drawDownPanel.isOpened()){
			drawDownPanel.close();
		}
	}
	
	/**
	 * Opens the drawer at most once per arming of isOpen, and only when the strip has items.
	 */
	private void openFoucesView(){
		if(isOpen&&gpAdpter.getCount()>0){
			isOpen=false;
			drawDownPanel.animateOpen();
		}
	}

	/**
	 * 展示聊天消息
	 * 
	 * @param object
	 */
	private void show(final Msg object) {
		final UserMap one = currentGroupMember.get(object.send_uid);
		if(one==null){
			Log.d(TAG, "---> 收到不在该群的成员的消息！");
		}else{
			Log.d(TAG, "---> 收到的成员的消息！");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(one.isFocused && one.getUser()!=null && one.getUser().isValidLocation()){
						Log.d(TAG, "---> 已关注成员的消息！");
						checkMsgToShow(one.getUser(), object);
					}else{
						closeFoucesView();
						non_foucs_msg.bindData(object,gpAdpter.getFiledImgLoader(),one.getUser(),userOverlay);
					}

				}
			});
		}

	}
	
	/**
	 * A positive check means the installed helper is too old, so the dialog offers update;
	 * otherwise it offers download. Both buttons lead to the soft center.
	 */
	private void showToolsCheckDialog(final int check){
		mDialog = SettingDialog.showDialog("提示", 
				check>0?"目前户外助手版本不支持轨迹功能，请更新到更高版本！":"轨迹功能需要户外助手支持，请下载户外助手再操作！", 
						"取消", check>0?"更新":"下载", this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SoftCenterActivity.startActivity(MainMapActivity2.this);
			}
		}, null);
		mDialog.show();
	}
	
	/**
	 * In radar mode, or with no map, the message goes to the fallback view. Otherwise the visible
	 * corners are compared with the sender's Baidu position.
	 */
	private void checkMsgToShow(User user, Msg msg) {
		
		if(mapView==null || mapView.getVisibility()==View.GONE){
			closeFoucesView();
			non_foucs_msg.bindData(msg,gpAdpter.getFiledImgLoader(),user,userOverlay);
			return;
		}
		Projection proj = mapView.getProjection();
		GeoPoint ltop =new GeoPoint(0, 0);
		GeoPoint rBottom = new GeoPoint(0, 0);
		// If projection fails, both corners stay at 0,0 and the comparisons below use that.
		try {
			ltop = proj.fromPixels(mapView.getLeft(), mapView.getTop());
			rBottom = proj.fromPixels(mapView.getRight(), mapView.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}

		int leftLog = ltop.getLongitudeE6();
		int rightLog = rBottom.getLongitudeE6();
		int topLat = ltop.getLatitudeE6();
		int bottomLat = rBottom.getLatitudeE6();

		GeoPoint pt = LocationUtil.gps2Baidu(new GeoPoint((int) (user.latitude * 1E6), (int) (user.longitude * 1E6)));
		int log = pt.getLongitudeE6();
		int lat = pt.getLatitudeE6();

		Log.d(TAG,"leftlog="+leftLog+"rightlog="+rightLog+"toplat="+topLat+"bottomlat="+bottomLat);
		Log.d(TAG,"log="+log+"lat="+lat);
		// After recent user panning the map is not moved: a sender east of rightLog or west of
		// leftLog, north of topLat or south of bottomLat gets one of eight edge indicators; for
		// example leftLog 116000000, rightLog 116500000 and log 117000000, with lat in range,
		// gives setMsgRight. A sender inside gets a marker bubble.
		if (useMapAction) {
			// Only the three top-edge placements close the member drawer first.
			if (log > rightLog) {// 左右下上
				if (lat > topLat) {
					closeFoucesView();
					msg8View.setMsgRTop(msg,gpAdpter.getFiledImgLoader(),user,userOverlay);
				} else if (lat < bottomLat) {
					msg8View.setMsgRBottom(msg,gpAdpter.getFiledImgLoader(),user,userOverlay);
				} else {
					msg8View.setMsgRight(msg,gpAdpter.getFiledImgLoader(),user,userOverlay);
				}
			} else if (log < leftLog) {
				if (lat > topLat) {
					closeFoucesView();
					msg8View.setMsgLTop(msg,gpAdpter.getFiledImgLoader(),user,userOverlay);
				} else if (lat < bottomLat) {
					msg8View.setMsgLBottom(msg,gpAdpter.getFiledImgLoader(),user,userOverlay);
				} else {
					msg8View.setMsgLeft(msg,gpAdpter.getFiledImgLoader(),user,userOverlay);
				}
			} else {
				if (lat > topLat) {
					closeFoucesView();
					msg8View.setMsgTop(msg,gpAdpter.getFiledImgLoader(),user,userOverlay);
				}else if(lat < bottomLat){
					msg8View.setMsgBottom(msg,gpAdpter.getFiledImgLoader(),user,userOverlay);
				}else{
					if(radarView.getVisibility()==View.GONE){
						userOverlay.setMsg(msg,user,false,false);
					}else{
						closeFoucesView();
						non_foucs_msg.bindData(msg,gpAdpter.getFiledImgLoader(),user,userOverlay);
					}
					
				}
			}
		} else {
			// Without recent panning, the map animates to the sender when they fall outside the
			// central rectangle from getMapViewRect70PC, and the message then shows at the marker.
			GeoPoint gp = LocationUtil.gps2Baidu(new GeoPoint((int) (user.latitude * 1E6), (int) (user.longitude * 1E6)));
			if(!LocationUtil.isVisibleIn(LocationUtil.getMapViewRect70PC(mapView), gp)){
				mapView.getController().animateTo(gp);
			}
			if(radarView.getVisibility()==View.GONE){
				closeFoucesView();
				userOverlay.setMsg(msg,user,false,false);
			}else{
				closeFoucesView();
				non_foucs_msg.bindData(msg,gpAdpter.getFiledImgLoader(),user,userOverlay);
			}
		}
	}
	
	/**
	 * Type 1 toasts "has left you" while the distance exceeds the set value; any other stored type
	 * toasts "is near you" while it is below it. The toast repeats on every position update while
	 * the condition holds.
	 */
	private void checkOption(User user){
		DistanceRemind dt = PosManager.getInstance().getRemind(user.getId());
		if(dt!=null){
			DecimalFormat df = new DecimalFormat(); 
			df.applyPattern("0.0");
			float dis = LocationUtil.getDistance(LocalAccountManager.getInstance().getLoggedAccountRole().latitude, LocalAccountManager
					.getInstance().getLoggedAccountRole().longitude,user.latitude,user.longitude);
			if(dt.getType()==1){
				if(dt.getDistance()<dis)
				showToastInfo(user.getDisplayName()+"已离开你。",false);
			}
			else{
				if(dt.getDistance()>dis)
				showToastInfo(user.getDisplayName()+"已靠近你。",false);
			}
		}
	}

	/**
	 * Handles both extras independently. A position message fetches its sender and opens the
	 * location popup. A KML string is parsed off the UI thread and added as a track overlay, and a
	 * null track gets the "track file error" toast.
	 */
	private void handIntent(Intent it) {
		if(it!=null){
			final Msg msg = (Msg) it.getSerializableExtra(C_POS_MSG);
			if(msg!=null){
				UserManager.getInstance().getUserAsyn(msg.send_uid, null,0, new UINotifyListener<User>(){
					@Override
					public void onSucceed(
							User user) {
						if(user!=null){
							userOverlay.showLoc(user, msg,true);
						}
					}
				});
			}
			final String kml = it.getStringExtra(C_LOCUS_MSG);
			if(kml!=null){
				ThreadHelper.executeWithCallback(new Executable<Track>() {
					@Override
					public Track execute() throws Exception {
						return KMLHelper.getTrack(kml);
					}
				}, new UINotifyListener<Track>(){
					@Override
					protected void onSucceed(Track object) {
						if(object!=null){
							TrackOverlay one = new TrackOverlay(mapView);
							one.setTrack(object);
							mapView.getOverlays().add(one);
							mapView.invalidate();
						}else{
							showToastInfo("轨迹文件有误！");
						}
					}
				});
			}
		}
		
	}
	private static final String C_POS_MSG = "pos_msg";
	private static final String C_LOCUS_MSG = "locus_msg";
	/**
	 * Plain start with no extras; onNewIntent also routes later intents through handIntent.
	 */
	public static void startActivity(Context context){		
		Intent intent=new Intent(context, MainMapActivity2.class);
		context.startActivity(intent);
	}
	/**
	 * Start that opens the sender's location popup for the given message.
	 */
	public static void startActivity(Context context, Msg upos){
		Intent intent = new Intent(context, MainMapActivity2.class);
		intent.putExtra(C_POS_MSG, upos);
		context.startActivity(intent);
	}
	/**
	 * Start that draws the given KML track on the map.
	 */
	public static void startActivity(Context context, String kml){
		Intent intent = new Intent(context, MainMapActivity2.class);
		intent.putExtra(C_LOCUS_MSG, kml);
		context.startActivity(intent);
	}
	
	/**
	 * Incoming map messages are queued instead of shown directly, so showMsgExcuter spaces them
	 * out.
	 */
	private NotifyListener<Msg> mapMsgReceiver=new NotifyListener<Msg>(){
		@Override
		public void onSucceed(
				Msg object) {
			showMsgExcuter.add(object);
		}
	};
	
	
	
	/**
	 * arg1 is passed on as the check value that picks the update or download wording.
	 */
	private AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage> mCheckReceiver = new AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage>() {
		private static final long serialVersionUID = -2312271532084492822L;

		@Override
		public void onReceive(final MessageBus.MMessage message) {
			int check = message.arg1;
			showToolsCheckDialog(check);
		}
	};
	
	

	private String mCurPlayFile = null;

	/**
	 * Toggles playback. With nothing playing, the file plays. Tapping the playing file again stops
	 * it and clears mCurPlayFile. Any other file stops the current one and plays the new one.
	 */
	private AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage> mPlayReceiver = new AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage>() {
		private static final long serialVersionUID = 5773739351484964566L;

		@Override
		public void onReceive(final MessageBus.MMessage message) {
			if (message.obj instanceof Msg) {
				boolean paly = true;
				final Msg msg = (Msg) message.obj;
				String file = msg.getFilePath();
				if (mCurPlayFile == null) {
					mCurPlayFile = file;
				} else {
					if (mCurPlayFile.equals(file)) {
						paly = false;
						mCurPlayFile = null;
					} else {
						mCurPlayFile = file;
					}
					playListener.stopPlay();
				}
				if (paly) {
					playListener.setPlayingMsg(msg);
					MediaManager.getInstace(MainMapActivity2.this).palyAudioAsyn(mCurPlayFile, playListener);
				}
			}
		}
	};
	/**
	 * Registered and unregistered with the other resume listeners, but its onReceive has an empty
	 * body.
	 */
	private AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage> mTrackReceiver = new AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage>() {
		private static final long serialVersionUID = -2312271532084492822L;

		@Override
		public void onReceive(MessageBus.MMessage message) {
		}
	};
	
	private PlayListener playListener = new PlayListener();
	private FixTimeQueueExcuter<Msg> showMsgExcuter;
	
	


	/**
	 * Follows the voice message being played, so its icon, found by voice tag in content,
	 * animates; the message is marked as listened the first time playback is prepared.
	 */
	private class PlayListener extends MediaManager.CommonAudioPlayListener {

		private Msg palyingMsg;
		
		public void setPlayingMsg(Msg msg) {
			palyingMsg = msg;
		}
		
		@Override
		public void stopPlay() {
			super.stopPlay();
			stopAnim();
		}

		private void startAnim() {
			if (palyingMsg != null) {
				AnimImageView voicePlay = (AnimImageView) content.findViewWithTag(palyingMsg.getVoiceTag());
				if (voicePlay != null) {
					voicePlay.start();
				}
			}
		}

		private void stopAnim() {
			if (palyingMsg != null) {
				AnimImageView voicePlay = (AnimImageView) content.findViewWithTag(palyingMsg.getVoiceTag());
				if (voicePlay != null) {
					voicePlay.stop();
				}
			}
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			super.onPrepared(mp);
			if (palyingMsg != null && !palyingMsg.is_listen) {
				palyingMsg.is_listen = true;
				MessageManager.getInstance().updateListenAsyn(palyingMsg.getId());
			}
			startAnim();
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Clears mCurPlayFile, as onCompletion does, so the next tap on any file plays instead
			// of toggling off.
			showToastInfo("播放录音异常！");
			boolean r = super.onError(mp, what, extra);
			mCurPlayFile = null;
			stopAnim();
			return r;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			super.onCompletion(mp);
			mCurPlayFile = null;
			stopAnim();
		}
	}
	
	/**
	 * Keeps the person and group counts apart and shows their sum on the title badge, capped as
	 * text: 60 plus 45 gives "99+". A group update with count above zero reloads the per-group
	 * unread map; zero clears it.
	 */
	public UINotifyListener<MessageCenter.UnreadNum> unreadListener = new UINotifyListener<MessageCenter.UnreadNum>() {

		@Override
		public void onSucceed(final MessageCenter.UnreadNum object) {

			if (object.type == ChatType.CHAT_PERSON) {
				friendMsgNum = object.unreadNum;
			} else {
				groupMsgNum = object.unreadNum;
			}
			int num = friendMsgNum + groupMsgNum;
			String text = num > 99 ? "99+" : num + "";
			titleBar.setRightDragText(text, num > 0);
			if (object.type == ChatType.CHAT_GROUP) {
				if (groupMsgNum > 0) {
										
					getUnReadGroup(true);
				} else {
					unreadMaps.clear();
					if (glAdpter != null) {
						glAdpter.updateUnread(unreadMaps);
						glAdpter.notifyDataSetChanged();
					}

				}
			}
		}
	};
	
	private int friendMsgNum=0;
	private int groupMsgNum=0;
	private AtomicBoolean isMsgAnimable = new AtomicBoolean();
	
	/**
	 * Rebuilds unreadMaps from conversation id to unread count; the adapter is updated only when
	 * update is true and the adapter exists.
	 */
	public void getUnReadGroup(final boolean update){
		MessageCenter.getInstance().getUnreadMsgList(ChatType.CHAT_GROUP, false, new UINotifyListener<List<UnReader>>(){
			@Override
			public void onSucceed(List<UnReader> object) {
				unreadMaps.clear();
				if (object!=null && object.size()>0) {
					for(UnReader one: object){
						unreadMaps.put(one.getConversationUId(),one.getUnread());
					}
					
				}
				if(update && glAdpter!=null){
					glAdpter.updateUnread(unreadMaps);
					glAdpter.notifyDataSetChanged();
				}
			}
		});
	}
	private ConcurrentHashMap<Long,Integer> unreadMaps = new ConcurrentHashMap<Long, Integer>();

	
	/**
	 * Only while resumed: fetches up to 10 unread messages. If there are any, it marks replay
	 * active, queues them with a delay and closes the drawer; if not, it cancels the delay and
	 * opens the drawer once.
	 */
	private void animShowMsg(final Group g ){
		if(isResumed){
			isMsgAnimable.set(false);
			MessageManager.getInstance().getUnreadListAsyn(g,10, new UINotifyListener<List<Msg>>(){
				@Override
				public void onSucceed(List<Msg> object) {
					if (object != null && object.size() > 0) {
						isMsgAnimable.set(true);
						showMsgExcuter.addDelay(object);
						closeFoucesView();
					} else {
						showMsgExcuter.cancelDelay();
						openFoucesView();
					}
				}
			});
		}
		
		
	}
	/**
	 * Shows each replayed message and marks unread ones read. Once isMsgAnimable has been cleared,
	 * for example by a group switch in changeClear, the remaining delay is cancelled.
	 */
	@Override
	public void onTimeShot(Msg retobj) {
		show(retobj);
		if(!retobj.is_read){
			MessageManager.getInstance().updateReadAsyn(retobj.getConversationId(),retobj.getId(),true,false);
		}
		if(!isMsgAnimable.get()){
			showMsgExcuter.cancelDelay();
		}
	}

	@Override
	public void onTimeEnd() {
		// After a replay runs to the end, the member drawer opens once through the isOpen latch.
		if(isMsgAnimable.get()){
			openFoucesView();
		}
	}

}
