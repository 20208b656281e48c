/*
 * Shows a live screen for one Active: a map fragment and a chat fragment on one layout, with a
 * bottom bar that is either a single comment button or a chat input footer. The Active is looked
 * up in ActiveCache by the id in the intent, and the screen finishes when no Active is found, so
 * every later step can rely on mActive being set. A switch button and incoming MessageBus events
 * toggle the chat list between shown and hidden, and the map's full-screen state follows that
 * toggle. The bus receiver is registered in onResume and removed in onPause, so events arrive only
 * while the screen is resumed.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveCommtActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.ChatFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

public class ActiveChatActivity extends TemplateFragmentActivity {

	/**
	 * Extra key for the long Active id; getStartActivityIntent writes it and handIntent reads it.
	 */
	public static final String 				KEY_ROLE = "_role";

	private ActiveMapFragment				activeMapFragment;
	private ChatFragment 					chatFragment;
	private ChatFootView                    mChatFooter;

	private ImageView                       btn_map_switch;
	private View							chat_map_lay;
	private View							chat_list_lay;

	private Active							mActive;

	@Override
	protected String getPageTag() {
		return "活动直播";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry and resizes the window when it opens, so the bottom
		// footer stays above the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// handIntent runs before any view setup because the layout and role steps all dereference
		// mActive.
		if(!handIntent(getIntent())){
    		finish();
    	}else{
    		setContentView(R.layout.activity_active_chat);
            setupKeyboardListener();
    		initViews();

			// Must follow initViews, since it uses the fragments that initViews looks up.
			initRole();
    	}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The existing fragments are reused: the bars are rebuilt for the new Active, then both
		// fragments and the footer get the new Active.
		if(!handIntent(intent)){
    		finish();
    	}else{
    		setupTitleBar();
    		setupBottomBar();
			activeMapFragment.onNewIntent(mActive);
			chatFragment.onNewIntent(mActive);
			initRole();
    	}
	}

	@Override
	protected void setupTitleBar() {
		setTopFull(true);
		titleBar.setTitleBarBg(R.drawable.bg_map_app_style);
		titleBar.setTitle(mActive.getDisplayName());
		titleBar.setRightButtonImage(R.drawable.btn_title_active);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onRightButtonClick() {
				ActiveInfoActivity.startActivity(getActivity(), mActive);
			}
		}, false, true);
	}

	@Override
	protected void setupBottomBar() {
		// A watcher who may comment gets one tool button that opens comments; a footer created
		// earlier for another Active is hidden, not removed.
		if (mActive.isWatch() && mActive.canComment()) {
			initBottomTool().setText(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActiveCommtActivity.startActivity(getActivity(), mActive.getId(), true);
				}
			}, "活动评论");
			if (mChatFooter != null) {
				mChatFooter.setVisibility(View.GONE);
			}
		} else {
			// The footer is inflated and added to bottomBar only once; later calls only toggle its
			// visibility.
			if(mChatFooter == null){
				mChatFooter = (ChatFootView)inflate(R.layout.view_chatlist_footer);
				bottomBar.addView(mChatFooter,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			mChatFooter.setVisibility(View.VISIBLE);
			setBottomToolVisible(false);
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// The footer gets the first chance to handle back; onBack returning true means it consumed
		// the press.
		if(mChatFooter != null){
			if(!mChatFooter.onBack()){
				super.onBackPressed();
			}
		}else
			super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		activeMapFragment.showUnreadTip();
		if(mChatFooter != null){
			mChatFooter.updatePhiz();
		}
		// The same three event ids are unregistered in onPause, so the registrations stay paired.
		MessageBus.getBusFactory().register(mEventReceiver, new Integer[]{GlobalConstant.SYS_ACTIVE_SYS_MSG,
				GlobalConstant.MSG_ACTIVE_TIP_UNREAD, GlobalConstant.EVENT_MAP_MSG_DOT});
		// Non-watchers get the share-position and my-location buttons; for watchers the bottom bar
		// is rebuilt on every resume and those buttons are hidden.
		if (!mActive.isWatch()) {
			initBottomTool().setVisibility(View.GONE);
			getViewById(R.id.btn_map_share_pos).setVisibility(View.VISIBLE);
			getViewById(R.id.btn_map_myloc).setVisibility(View.VISIBLE);
		} else {
			setupBottomBar();
			getViewById(R.id.btn_map_share_pos).setVisibility(View.GONE);
			getViewById(R.id.btn_map_myloc).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MessageBus.getBusFactory().unregister(mEventReceiver, new Integer[]{GlobalConstant.SYS_ACTIVE_SYS_MSG,
				GlobalConstant.MSG_ACTIVE_TIP_UNREAD, GlobalConstant.EVENT_MAP_MSG_DOT});
	}

	@Override
	protected void onDestroy() {
		// The footer is released before the superclass tears the screen down.
		if(mChatFooter != null){
			mChatFooter.destory();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		activeMapFragment.onActivityResult(requestCode, resultCode, data);
		if(mChatFooter != null){
			mChatFooter.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void initViews(){
		activeMapFragment = (ActiveMapFragment)getSupportFragmentManager().findFragmentById(R.id.chat_map_fragment);
		chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chat);

		btn_map_switch = (ImageView) getViewById(R.id.btn_map_switch);
		chat_map_lay = getViewById(R.id.chat_map_lay);
		chat_list_lay = getViewById(R.id.chat_list_lay);
		// A negative bottom margin of map_chat_margin1 pixels lets the map layout extend below its
		// parent's bottom edge.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chat_map_lay.getLayoutParams();
		lp.bottomMargin = -getActivity().getResources().getDimensionPixelSize(R.dimen.map_chat_margin1);
		chat_map_lay.setLayoutParams(lp);
		btn_map_switch.setOnClickListener(this);
		onExpand(true);
	}

	private void onExpand(boolean expand){
		if(titleBar != null){
			titleBar.setTitleBarBg(R.drawable.bg_map_app_style);
		}
		// Expanding passes null and collapsing passes true, so only the collapsed state asks the
		// map for full screen.
		activeMapFragment.setFullScreen(expand?null:true);
	}

	public void onRestorePanle(boolean reSelect){
		if(reSelect){
			chatFragment.setLastSelection();
		}
	}

	/**
	 * The expanded state is read from the chat list's visibility; no separate flag is kept.
	 */
	private boolean isExpanded(){
		return chat_list_lay.getVisibility() == View.VISIBLE;
	}

	private Animation fadeIn;
	private Animation fadeOut;

	/**
	 * Both animations are loaded once on first use and reused afterwards.
	 */
	private void collapsePanel(){
		if(fadeIn == null){
			fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		}
		chat_list_lay.setVisibility(View.GONE);
		chat_list_lay.startAnimation(fadeIn);
		onExpand(false);
	}

	private void expandPanel(){
		if(fadeOut == null){
			fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade);
		}
		chat_list_lay.setVisibility(View.VISIBLE);
		chat_list_lay.startAnimation(fadeOut);
		onExpand(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_map_switch:
			// After the toggle the icon shows the other mode: the list icon once the list is
			// hidden, the map icon once it is shown.
			if(isExpanded()){
				collapsePanel();
				btn_map_switch.setImageResource(R.drawable.btn_map_list);
			}else{
				expandPanel();
				btn_map_switch.setImageResource(R.drawable.btn_map_view);
			}
			break;
		default:
			break;
		}
	}

	private void initRole(){
		activeMapFragment.handIntent(mActive);
		chatFragment.handIntent(mActive);
		// Footer wiring happens only if setupBottomBar has already created the footer.
		if(mChatFooter != null){
			mChatFooter.setRole(LocalAccountManager.getInstance().getLoggedAccountRole(),mActive, getThis());
			activeMapFragment.setChatFooter(mChatFooter);
		}
	}

	private boolean handIntent(Intent it){
		boolean result = false;
		if(it != null){
			// A missing extra gives id 0; a null cache result leaves result false, and the caller
			// finishes the screen.
			long id = it.getLongExtra(KEY_ROLE, 0);
			mActive = ActiveCache.getInstance()._get(id);
			if(mActive!=null)result = true;
		}
		return result;
	}

	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
			// Only messages that are not map-tip messages hide the list and are shown on the map.
			case GlobalConstant.EVENT_MAP_MSG_DOT:
				Msg msg = (Msg) message.obj();
				if (!msg.isMapTipMsg()) {
					collapsePanel();
					btn_map_switch.setImageResource(R.drawable.btn_map_list);
					activeMapFragment.showMsg(msg, false);
				}
				break;
			case GlobalConstant.MSG_ACTIVE_TIP_UNREAD:
				expandPanel();
				// Posting to the button's view runs the jump to the first unread item and the read
				// marking on the UI thread 1000 ms after the list is expanded.
				btn_map_switch.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						chatFragment.setFirstUnreadSection();
						chatFragment.readAll();
					}
				}, 1000);
				break;
			case GlobalConstant.SYS_ACTIVE_SYS_MSG:
				Msg tipMsg = (Msg) message.obj();
				activeMapFragment.showTipText(tipMsg.content, true, 0);
				break;
			}
		}
	};

	public static void startActivity(Context context, long roleId){
		// Ids of zero or below are ignored without any message.
		if(roleId > 0)
			context.startActivity(getStartActivityIntent(context, roleId));
	}

	public static Intent getStartActivityIntent(Context context, long roleId){
		Intent it = new Intent(context, ActiveChatActivity.class);
		it.putExtra(KEY_ROLE, roleId);
		// A context that is not an Activity has no task to join, so Android needs
		// FLAG_ACTIVITY_NEW_TASK to start the screen.
		if(!(context instanceof Activity))
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return it;
	}

	
}
