/*
 * Pairs a map fragment with a chat list fragment in one activity and toggles the list panel over
 * the map. initViews finds both fragments and their layouts, then hands each fragment the stored
 * role. After that, the switch button and two message bus events drive expandPanel and
 * collapsePanel. These fade the list, set the map's shown flag and, for square roles, fade the
 * title bar. handIntent must store the role before initViews runs, and onResume and onPause
 * register and unregister the same receiver.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.ChatFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

public class MapChatFragment implements View.OnClickListener {
	private View chat_map_lay;
	private View chat_list_lay;
	private ChatMapFragment msgMapFragment;// 地图
	private ChatFragment chatFragment;// 列表
	private ImageView btn_map_switch;

	private Animation fadeIn;
	private Animation fadeOut;
	private TitleBar titleBar;
	private TemplateFragmentActivity mActivity;

	public MapChatFragment(TemplateFragmentActivity activity) {
		mActivity = activity;
	}

	/**
	 * The cast is unchecked: the caller's target type decides T, so a view of another class fails
	 * with ClassCastException at the caller's assignment.
	 */
	public <T extends View> T getViewById(int id) {
		return (T) mActivity.findViewById(id);
	}

	public Activity getActivity() {
		return mActivity;
	}

	public int getCount() {
		return chatFragment.getCount();
	}

	public void initViews() {
		msgMapFragment = (ChatMapFragment) mActivity.getSupportFragmentManager()
				.findFragmentById(R.id.chat_map_fragment);
		chatFragment = (ChatFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_chat);

		btn_map_switch = getViewById(R.id.btn_map_switch);
		chat_map_lay = getViewById(R.id.chat_map_lay);
		chat_list_lay = getViewById(R.id.chat_list_lay);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chat_map_lay.getLayoutParams();
		// A negative bottom margin of map_chat_margin1 pixels pushes the map layout past its
		// parent's bottom edge, so a 40 px dimension gives a margin of -40.
		lp.bottomMargin = -getActivity().getResources().getDimensionPixelSize(R.dimen.map_chat_margin1);
		chat_map_lay.setLayoutParams(lp);
		// The map starts with the same flag that onExpand(true) sets.
		msgMapFragment.setShown(false);

		btn_map_switch.setOnClickListener(this);

		// Both fragments get mRole here, so handIntent must have set it before initViews runs.
		chatFragment.handIntent(mRole);
		msgMapFragment.handIntent(mRole);
	}
	
	private void onExpand(boolean isExpaned){
		// The title bar animates only when setTitleBar has supplied one, a role is set and it is a
		// square role. The map flag below updates in every case.
		if (titleBar != null && mRole != null && mRole.isSquareRole()) {
			if (isExpaned) {
				titleBar.setVisibility(View.VISIBLE);
				if (fadeOut != null)
					titleBar.startAnimation(fadeOut);
			} else {
				if (fadeIn != null)
					titleBar.startAnimation(fadeIn);
				// The title bar stays visible while the fade runs and is set to GONE only when the
				// animation ends.
				fadeIn.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						titleBar.setVisibility(View.GONE);
					}
				});
			}
		}
		// The map counts as shown exactly when the list is collapsed.
		msgMapFragment.setShown(!isExpaned);
	}

	public void setChatVisible(int visible) {
		chat_map_lay.setVisibility(visible);
		chat_list_lay.setVisibility(visible);
	}

	public void onRestorePanle(boolean visible) {
		if (visible) {
			chatFragment.setLastSelection();
		}
	}

	private boolean isExpanded() {
		// The list layout's visibility is the only expanded state, so the toggle and onResume both
		// read it here.
		return chat_list_lay.getVisibility() == View.VISIBLE;
	}

	private void collapsePanel() {
		// Both animations load once on first use and are reused afterwards, so the fade calls
		// below need them loaded first.
		initAnim();
		chat_list_lay.setVisibility(View.GONE);
		chat_list_lay.startAnimation(fadeIn);
		onExpand(false);
		// After hiding the list, the map re-centres on the users that the chat fragment returns.
		msgMapFragment.centerAllShow(chatFragment.getPreUserList(), true);
	}

	private void expandPanel() {
		initAnim();
		chat_list_lay.setVisibility(View.VISIBLE);
		chat_list_lay.startAnimation(fadeOut);
		onExpand(true);
	}

	private void initAnim() {
		if (fadeIn == null) {
			fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		}
		if (fadeOut == null) {
			fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade);
		}
	}

	public void onResume() {
		// These two event ids must match the array in onPause, or a subscription outlives the
		// pause.
		MessageBus.getBusFactory().register(
				mEventReceiver,
				new Integer[] { GlobalConstant.EVENT_MAP_POP, GlobalConstant.MSG_ACTIVE_TIP_UNREAD });

		if (!isExpanded()) {
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		msgMapFragment.onActivityResult(requestCode, resultCode, data);
	}

	public void onPause() {
		MessageBus.getBusFactory().unregister(
				mEventReceiver,
				new Integer[] { GlobalConstant.EVENT_MAP_POP, GlobalConstant.MSG_ACTIVE_TIP_UNREAD });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_map_switch:
				if (isExpanded()) {
					collapsePanel();
					// The icon is set after the toggle: the list icon once collapsed, the view
					// icon once expanded.
					btn_map_switch.setImageResource(R.drawable.btn_map_list);
				} else {
					expandPanel();
					btn_map_switch.setImageResource(R.drawable.btn_map_view);
				}
				break;
		}
	}

	/**
	 * Only handIntent and onNewIntent set this. While it is null, onExpand skips the title bar.
	 */
	private Role mRole;

	// EVENT_MAP_POP: collapse the chat list, MSG_ACTIVE_TIP_UNREAD: expand it
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
				case GlobalConstant.EVENT_MAP_POP:
					// The collapse runs 100 ms later, posted to the map layout's queue, and then
					// records the map pop in settings.
					chat_map_lay.postDelayed(new Runnable() {
						@Override
						public void run() {
							collapsePanel();
							MySetting.getInstance().setPopedMap();
						}
					}, 100);
					break;
				case GlobalConstant.MSG_ACTIVE_TIP_UNREAD:
					expandPanel();
					// The list opens first and then jumps to the first unread section.
					chatFragment.setFirstUnreadSection();
					break;
			}
		}
	};

	public void setTitleBar(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	public void setChatFooter(ChatFootView chatFootView) {
	}
	
	/**
	 * Unlike handIntent, this accepts null and forwards the role to both fragments, which
	 * initViews must already have found.
	 */
	public void onNewIntent(Role role) {
		mRole = role;
		chatFragment.onNewIntent(role);
		msgMapFragment.onNewIntent(role);
	}

	public boolean handIntent(Role role) {
		// On null it returns false and keeps any earlier role.
		if (role == null) {
			return false;
		}
		mRole = role;
		return true;
	}
}
