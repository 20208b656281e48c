package com.pelbevik.tbulu.navgroup.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.CUTabHostFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.RecentListFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.near.NearFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.QuWanFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.RankListFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.TbuluFragment;
import com.pelbevik.tbulu.navgroup.ui.widget.AbCUTabHost;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**  
 * 类描述：主界面
 */ 
public class MainActivity extends CUTabHostFragmentActivity{
	/**
	 * Message codes for mHandler: ADD_TREASURE_MSG starts a treasure, REMOVE_TREASURE_MSG ends it
	 * and schedules the next.
	 */
	private static final int ADD_TREASURE_MSG = 0x000;
	private static final int REMOVE_TREASURE_MSG = 0x001;
	public final static boolean is_only_treasure = false;
	private SharedPreferences sharedPref;
	private HashMap<String, View> tabMap;
	private boolean isRmMSG = false;
	private TimerTask mTimerTask;
	private Timer mTimer;
	private TimerTask mTimerTaskRm;
	private Timer mTimerRm;
	private Boolean threadStatus = false;
	private float mRand;
	private boolean isTheSame = false;
	
	@Override
	protected String getPageTag() {
		return "主界面";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window format is set before super.onCreate runs, so it is in place before the base
		// class sets up the views.
		getWindow().setFormat(PixelFormat.TRANSPARENT);
		super.onCreate(savedInstanceState);
		// Only on a SmartBar layout is the tab host an AbCUTabHost; it must get the action bar
		// before any tab is added.
		checkSmartBar();
		BDLocationProvider.getInstance().initBd();
		//初始化tab
		View tabNear=newTabView(R.drawable.tab_icon_map_selector);
		View tabRecentList=newTabView(R.drawable.tab_icon_cricle_selector);
		View tabMsg=newTabView(R.drawable.tab_icon_active_selector);
		View tabPoints=newTabView(R.drawable.tab_icon_setting_selector);
		// On a SmartBar device both center views use the Meizu selector; otherwise the container
		// carries the icon and tab_center gets an empty background.
		View tab_center_container=newTabView(MeizuUtil.isHaveSmartBar() ?
				R.drawable.tab_icon_qw_meizu_selector : R.drawable.tab_icon_qw_selector);
		tab_center_container.setPadding(0,0,0,0);
		View tab_center=newTabView
				(!MeizuUtil.isHaveSmartBar() ? R.drawable.bg_null : R.drawable.tab_icon_qw_meizu_selector);
		LinearLayout tab_center_lay=(LinearLayout)getViewById(R.id.tab_center_lay);
		if(tab_center_lay!=null){
			tab_center_lay.addView(tab_center_container);
		}
		// Keys are looked up as ""+tabId in updateUnreadNumView; an id with no key here gives a
		// null view there.
		tabMap=new HashMap<String, View>();
		tabMap.put("0", tabNear);
		tabMap.put("1", tabRecentList);
		tabMap.put("2", tabMsg);
		tabMap.put("3", tabPoints);
		tabMap.put("4", tab_center_container);
		//添加tab
		addTab(NearFragment.class, tabNear,0);
		addTab(RecentListFragment.class, tabRecentList,1);
		// When the layout has tab_center_lay, the center tab is added with its separate container;
		// otherwise tab_center alone is the tab indicator.
		if(tab_center_lay!=null){
			addTab(QuWanFragment.class, tab_center, tab_center_container,2);
		}else{
			addTab(QuWanFragment.class, tab_center,2);
		}
		addTab(RankListFragment.class,tabMsg,3);
		addTab(TbuluFragment.class, tabPoints,4);
		
		setCurrentTab(2);//默认玩转
		checkSmartBarShow();
		if(!isSmartBar){
			getViewById(R.id.tabhost).setBackgroundResource(R.drawable.bg_main_tab_1);
		}
		//开启定位
		BDLocationProvider.getInstance().startLocation();
		// threadStatus must be true before AddTreasure, or the first scheduled run sends nothing
		// and the cycle never starts.
		sharedPref=getSharedPreferences("game_progress", Context.MODE_PRIVATE);
		threadStatus = true;
		AddTreasure();
	}
	/**
	 * 检测是否是SmartBar
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void checkSmartBar(){
		if(isSmartBar){
			AbCUTabHost hostTab=(AbCUTabHost)getTabHost();
			hostTab.setActionBar(getActionBar());
		}
	}
	/**
	 * 检测是否是SmartBar
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void checkSmartBarShow(){
		if(isSmartBar){
			AbCUTabHost hostTab=(AbCUTabHost)getTabHost();
			hostTab.showActionBar();
		}
	}


	@Override
	protected int getLayoutId() {
		return isSmartBar ? R.layout.activity_abcutabhost : R.layout.activity_cutabhost;
	}
	
	@Override
	public void onTabChanged(int odlTabId, int newTabId) {
		super.onTabChanged(odlTabId, newTabId);
		if(newTabId==0){			
			//设置未读的消息已经查看
			MsgCache.getInstance().setTabRead(0);
			//显示tab未读消息标志
			updateUnreadNumView(0);
		}else if(newTabId==1){
			//设置未读的消息已经查看
			MsgCache.getInstance().setTabRead(1);
			//显示tab未读消息标志
			updateUnreadNumView(1);
		}else if(newTabId==2){
			//设置未读的消息已经查看
			MsgCache.getInstance().setTabRead(2);
			//显示tab未读消息标志
			updateUnreadNumView(2);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//注册消息广播接收器
		MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.EVENT_MSG_UNREAD_CHANGE), mEventReceiver);
		//注册一些你所要接收的消息类型
		MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.MSG_RANDOM_TREASURE), mEventReceiver);
		MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.MSG_RANDOM_TREASURE_RM), mEventReceiver);
		MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.EVENT_MSG_SEARCH_TREASURE_CLICK), mEventReceiver);
		//更新未读视图
		updateTabUnreadView();
		//检查隐藏的位置
		if(MySetting.getInstance().isIndirect()){
			showToastInfo("您的位置现在是公开的，可以通过“我—我的资料”修改公开状态");
			MySetting.getInstance().setIndirect(false);
		}
	}
	
	/**
	 * 生成宝藏
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sends the current stamina, then ends the treasure 300000 ms (5 minutes) later. Each
			// remove schedules exactly one add, so one chain runs per onCreate.
			case ADD_TREASURE_MSG:
				int sta=LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
				MessageBus.getBusFactory().send(GlobalConstant.MSG_RANDOM_TREASURE, sta);
				mHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
						if(threadStatus){ //在threadStatus控制下，只要线程还存在，就能不停的发消息
							Message msg = new Message();
							msg.what = REMOVE_TREASURE_MSG;
							mHandler.sendMessage(msg);
						}
					}
				}, 300000);
				Logger.i("MainActivity timer");
				break;
			case REMOVE_TREASURE_MSG:
				MessageBus.getBusFactory().send(GlobalConstant.MSG_RANDOM_TREASURE_RM);
				AddTreasure();
				Logger.i("MainActivity timer rm");
				break;
			}
		}
	};
	
	private void AddTreasure(){
		// Math.random() is in [0,1), so the delay is 90 to just under 300 s; for example 0.5 gives
		// 195 s, which is 195000 ms.
		mRand = (float)(90 + Math.random()*(300 - 90));  // 随机90-300秒后生成
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if(threadStatus){ //在threadStatus控制下，只要线程还存在，就能不停的发消息
					Message msg = new Message();
					msg.what = ADD_TREASURE_MSG;
					mHandler.sendMessage(msg);
				}
			}
		}, (int)(mRand*1000)); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//注销消息广播接收器
		MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.EVENT_MSG_UNREAD_CHANGE), mEventReceiver);
		MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.MSG_RANDOM_TREASURE), mEventReceiver);
		MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.MSG_RANDOM_TREASURE_RM), mEventReceiver);
		MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.EVENT_MSG_SEARCH_TREASURE_CLICK), mEventReceiver);
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//结束计时器
		threadStatus = false;		
	}
	
	/**
	 * 更新未读Tab视图...
	 */
	public void updateTabUnreadView(){
		updateUnreadNumView(0,1,2);
	}
	/**
	 * 更新所有未读消息标志显示...
	 */
	public void updateUnreadNumView(int ...tabIds){
		for(int tabId:tabIds){
			// The visible tab is marked read first, so it never shows its own badge.
			if(isCurrentTab(tabId)){
				MsgCache.getInstance().setTabRead(tabId);
			}
			boolean havaMsg=false;
			if(tabId ==0){
				havaMsg = MsgCache.getInstance().havaTabUnread(0);
			}else if(tabId ==1){
				// isTheSame is used once: while it is set, tab 1 shows a badge unless it is the
				// current tab, and MsgCache is not asked.
				if(isTheSame){
					if(isCurrentTab(1)){
						havaMsg=false;						
					}
					else{
						havaMsg=true;
					}
					isTheSame = false;
				}else{
					havaMsg=MsgCache.getInstance().havaTabUnread(1);
				}
			}else if(tabId ==2){
				havaMsg = MsgCache.getInstance().havaTabUnread(2);
			}
			View view = tabMap.get(""+tabId).findViewById(R.id.unchecked_msg_icon);
			view.setVisibility(havaMsg ? View.VISIBLE : View.GONE);
		}
	}
	
		
	//消息广播接收器...
		private MessageBus.UIReceiver mEventReceiver=new MessageBus.UIReceiver() {
			@Override
			public void onReceive(MessageBus.MMessage message) {
				//显示新消息标志
				if(message.arg1()>0)
					updateUnreadNumView(1);				
				switch (message.what()) {
				case GlobalConstant.EVENT_MSG_SEARCH_TREASURE_CLICK:{ //新的im消息
					isTheSame = RecentListFragment.isClick;
					updateUnreadNumView(1);
				}break;
				}
			}
		}; 	

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){

		boolean handled = false;  
		// Back exits the whole application through MainApplication rather than only this activity,
		// and the key is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK) {  
			MainApplication.getContext().exit(false);
			handled = true;  
		}  
		else {  
			handled = super.onKeyDown(keyCode, event);  
		}  

		return handled;  
	}
	
	
	/**
     * 启动主Activity
     * @param context
     */
    public static void startActivity(Context context){
        Intent intent=new Intent();
        intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
    }


}
