/*
 * Builds the activity tab page with three tabs: outdoor, party, and a personal tab at index 2. The
 * personal tab holds a visitor fragment or the user's own list, depending on the account. A bus
 * receiver, registered in _onResume and removed in onPause, keeps a red dot on the personal tab in
 * sync with the unread state that MsgCache tracks under key 4. Selecting tab 2, or resuming while
 * it is current, marks that key read before the dot is redrawn.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.view.View;
import android.widget.ImageView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.LineTabPagerFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.VisiterFragmnet;
import com.pelbevik.tbulu.navgroup.utils.AdFiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.List;

public class ActiveFragment extends LineTabPagerFragment {

	private View mineTabView;
	/**
	 * Only unread-change events whose object is CHAT_ACTIVE and whose arg1 is positive trigger a
	 * redraw of the dot.
	 */
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {

		@Override
		public void onReceive(MessageBus.MMessage message) {
			final ChatType chatType = (ChatType) message.obj();
			if (message.arg1() > 0 && chatType == ChatType.CHAT_ACTIVE) {
				updateUnreadNumView();
			}
		}
	};

	@Override
	protected String getPageTag() {
		return "活动页签";
	}

	@Override
	protected String getLogTag() {
		return "ActiveFragment";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cutabpager;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTabMode();
		View tab1 = newTabView("户 外", -1);
		View tab2 = newTabView("聚 会", 0);
		mineTabView = newTabView("我 的", 1);
		mTabIndactor.setBackgroundResource(R.drawable.bg_cu_tab);
		mTabIndactor.setLineBackgroundColor(0xff37a731, 0);
		setTabBackground(R.drawable.bg_tab);
		addTab(OutsideFrament.class, tab1, 0);
		addTab(PartyFragment.class, tab2, 1);
		
		
		// The fragment type at index 2 must match the cast below, so both branches ask the same
		// visitor check. Each fragment is then handed its own start argument.
		if (LocalAccountManager.getInstance().isVisistor()) {
			addTab(VisiterFragmnet.class, mineTabView, 2);
			VisiterFragmnet actFragment = (VisiterFragmnet) getFragment(2);
			actFragment.handIntent(true);
		} else {
			addTab(MineFragment.class, mineTabView, 2);
			MineFragment actFragment = (MineFragment) getFragment(2);
			actFragment.handIntent(0L);
		}
		
		ImageView add = new ImageView(getActivity());
		add.setImageResource(R.drawable.ic_add);
		add.setScaleType(ImageView.ScaleType.CENTER);
		add.setPadding(10, 0, 10, 0);
		addExtTab(add, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For a visitor, the add button closes this activity and exits the application
				// instead of opening the create screen.
				if (LocalAccountManager.getInstance().isVisistor()) {
					getActivity().finish();
					MainApplication.getContext().exit(true);
				} else {
					ActiveCreateActivity.startActivity(getActivity());
				}
			}
		});

		showLine(false);
		
		// Starts on the outdoor tab when the local cache holds no activities, otherwise on the
		// personal tab.
		List<Active> localActives = ActiveCache.getInstance().getAllActives(null);
		if(localActives.size() == 0){
			setCurrentTab(0);
		}else{
			setCurrentTab(2);
		}
	}

	@Override
	public void _onResume() {
		super._onResume();
		MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.EVENT_MSG_UNREAD_CHANGE), mEventReceiver);
		updateUnreadNumView();
		
		// This runs after updateUnreadNumView. If tab 2 is already current, the key has just been
		// marked read and no jump happens. Otherwise, unread items switch the page to tab 2.
		if (MsgCache.getInstance().havaTabUnread(4)) {
			this.setCurrentTab(2);
		}
	}
	
	@Override
	public void onTabChanged(int odlTabId, int newTabId) {
		super.onTabChanged(odlTabId, newTabId);
		if (newTabId == 2) {
			MsgCache.getInstance().setTabRead(4);
			updateUnreadNumView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters with the same event key used in _onResume, so no updates arrive while the
		// page is paused.
		AdFiledImgLoader.getInstance(null).destory();
		MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.EVENT_MSG_UNREAD_CHANGE), mEventReceiver);
	}

	public void updateUnreadNumView() {
		// Viewing tab 2 counts as reading it, so its unread flag is cleared before the dot's
		// visibility is decided.
		if (isCurrentTab(2)) {
			MsgCache.getInstance().setTabRead(4);
		}
		boolean haveMsg = MsgCache.getInstance().havaTabUnread(4);
		View redDotIcon = mineTabView.findViewById(R.id.ic_have_msg);
		redDotIcon.setVisibility(haveMsg ? View.VISIBLE : View.GONE);
	}


}
