/*
 * Messages tab: lists recent message threads from MsgCache through RoleListAdapter, plus a
 * treasure-sprite header row that a push event adds to the list. Each _onResume reloads the
 * threads and registers mEventReceiver on MessageBus for unread, role, SNS and treasure events;
 * onBackPressed, which onDestroy also calls, unregisters it and clears the adapter. Most events
 * just reload the list. EVENT_MSG_SEARCH_TREASURE_NUM refills the header from its T35Req payload
 * and attaches it only when the count is positive. Tapping a thread opens a screen chosen by
 * message type and chat type, and tapping the header opens the treasure search with the last info
 * received.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.output.S35Req;
import com.pelbevik.android.entity.output.S39Req;
import com.pelbevik.android.entity.output.T35Req;
import com.pelbevik.android.entity.po.CrazyTreasureType;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.MsgThreader;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.SysMsgActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MembersActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.map.ActiveChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.SearchTreasureActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleItemView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.sql.Date;
import java.util.List;

public class RecentListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private RoleListAdapter listAdapter;
	private ListView listView;
	private TitleBar titleBar;
	// 藏宝精灵
	private TextView tv_name;
	private RoleImageView roleImageView;
	private TextView tvMsgContent;
	private TextView tvMsgTime;
	/**
	 * Last treasure-count payload from EVENT_MSG_SEARCH_TREASURE_NUM; it is read only inside that
	 * event branch.
	 */
	private T35Req t35Req;
	private S35Req s35Req;
	private S39Req s39Req;
	/**
	 * Passed to SearchTreasureActivity when the header is tapped; it stays null until a positive
	 * treasure count arrives.
	 */
	private CrazyTreasureSimpleInfo info;
	/**
	 * Header row inflated in initViews; it is attached to the list only after a positive treasure
	 * count.
	 */
	private View view;
	/**
	 * Static, so it outlives fragment instances. It starts true, is set true by each positive
	 * treasure count and set false by a header tap; _onResume shows the unread dot only while it
	 * is true.
	 */
	public static boolean isClick = true;
	private ImageView ic_msg_unread;

	@Override
	protected String getPageTag() {
		return "消息页签";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 获取当前Fragment资源ID
	 * 
	 * @return R.layout
	 */
	protected int getLayoutId() {
		return R.layout.activity_recent_list;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void _onResume() {
		super._onResume();
		if (isClick) {
			ic_msg_unread.setVisibility(View.VISIBLE);
		} else {
			ic_msg_unread.setVisibility(View.GONE);
		}
		// Reloads the threads first and then subscribes; the subscription is dropped only in
		// onBackPressed.
		updateUnread();
		listenData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Clears and releases the adapter and unregisters the event receiver; onDestroy calls this so
	 * cleanup also happens without a back press.
	 */
	public void onBackPressed() {
		if (listAdapter != null) {
			listAdapter.removeAll();
			listAdapter.destory();
		}
		unlistenData();
	}

	@Override
	public void onDestroy() {
		onBackPressed();
		super.onDestroy();
		if (listView != null) {
			// Detaches the header after cleanup; removeHeaderView is called even when the header
			// was never attached.
			listView.removeHeaderView(view);
		}
	}

	/**
	 * 初始化各个控件
	 */
	@Override
	protected void initViews() {
		listView = (ListView) getViewById(R.id.recentList);
		listAdapter = new RoleListAdapter(getActivity(), listView, null, false, false, true);
		// MsgThread mode makes each row render as a message thread rather than a plain role.
		listAdapter.setMode(RoleItemView.ViewMode.MsgThread);

		titleBar = (TitleBar) getViewById(R.id.titleBar);
		titleBar.setTitle("消息");
		titleBar.setLeftButtonVisible(false);
		titleBar.setRightButtonText("好友");
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onRightButtonClick() {
				// The contacts list opens only when checkLogin returns false.
				if (!MainApplication.getContext().checkLogin(getThis())) {
					// The friend list is MembersActivity over the account's contacts.
					MembersActivity.startActivity(getActivity(), LocalAccountManager.getInstance().getUid(), HostType.HOST_CONTACTS, MembersActivity.MemberMode.View, 0);
				}
			}
		}, false, true);

		listView.setAdapter(listAdapter);

		// Inflated with no parent so it can later be passed to addHeaderView.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_treasure_role, null);
		tv_name = (TextView) view.findViewById(R.id.tvNickName);
		roleImageView = (RoleImageView) view.findViewById(R.id.ivUserIcon);
		roleImageView.setSmallFrame();
		tvMsgContent = (TextView) view.findViewById(R.id.tvMsgContent);
		ic_msg_unread=(ImageView)view.findViewById(R.id.ic_msg_unread);
		tvMsgTime = (TextView) view.findViewById(R.id.tvMsgTime);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag is cleared before the login check, so the unread dot goes on the next
				// resume even if login blocks the search screen.
				isClick = false;
				if (!MainApplication.getContext().checkLogin(getThis())) {
					SearchTreasureActivity.startActivity(getActivity(), info);
				}

			}
		});
		listView.setOnItemClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		List<MsgThreader> list = MsgCache.getInstance().getThreadList();
		listAdapter.setRecenters(list);
		// The adapter gets the list first in every case; a null or empty list then also shows the
		// no-data state.
		if (list == null || list.size() == 0) {
			listAdapter.showNoDate(false);
		}
	}

	private void listenData() {
		// The event ids here must match unlistenData exactly, so that one call undoes the other.
		MessageBus.getBusFactory()
				.register(
						mEventReceiver,
						new Integer[] { GlobalConstant.EVENT_MSG_UNREAD_CHANGE, GlobalConstant.EVENT_ROLE_DELETED, GlobalConstant.EVENT_SNS_LIST_CHANGE,
								// 藏宝
								GlobalConstant.EVENT_MSG_TREASURE_ACTION, GlobalConstant.EVENT_MSG_ZAN_ACTION, GlobalConstant.EVENT_MSG_VISIT_ACTION,
								GlobalConstant.EVENT_MSG_TREASURE_COMMENT, GlobalConstant.EVENT_MSG_SEARCH_TREASURE_NUM });
	}

	private void unlistenData() {
		MessageBus.getBusFactory()
				.unregister(
						mEventReceiver,
						new Integer[] { GlobalConstant.EVENT_MSG_UNREAD_CHANGE, GlobalConstant.EVENT_ROLE_DELETED, GlobalConstant.EVENT_SNS_LIST_CHANGE,
								// 藏宝
								GlobalConstant.EVENT_MSG_TREASURE_ACTION, GlobalConstant.EVENT_MSG_ZAN_ACTION, GlobalConstant.EVENT_MSG_VISIT_ACTION,
								GlobalConstant.EVENT_MSG_TREASURE_COMMENT, GlobalConstant.EVENT_MSG_SEARCH_TREASURE_NUM });
	}

	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {

		private static final long serialVersionUID = 2477510284535233666L;

		@Override
		public void onReceive(MessageBus.MMessage msg) {
			// Unread, role, SNS, like and visit events, and the treasure action, all just reload
			// the thread list.
			switch (msg.what()) {
			case GlobalConstant.EVENT_ROLE_DELETED:
			case GlobalConstant.EVENT_MSG_UNREAD_CHANGE:
			case GlobalConstant.EVENT_SNS_LIST_CHANGE:
			case GlobalConstant.EVENT_MSG_ZAN_ACTION:
			case GlobalConstant.EVENT_MSG_VISIT_ACTION:
				updateUnread();
				break;
			// 藏宝
			case GlobalConstant.EVENT_MSG_TREASURE_ACTION: // 藏宝动作推送
				updateUnread();
				Logger.i("RecentListFragment treasure action:" + s35Req);
				break;
			case GlobalConstant.EVENT_MSG_SEARCH_TREASURE_NUM: // 藏宝精灵通知推送
				ic_msg_unread.setVisibility(View.VISIBLE);
				// Any attached header is detached before it is refilled, so the addHeaderView
				// below cannot add it twice; with a count of 0 or less it stays detached.
				if (listView.getHeaderViewsCount() > 0) {
					listView.removeHeaderView(view);
				}
				t35Req = (T35Req) msg.obj();

				roleImageView.setImageResource(R.drawable.ic_treasure_msg);
				tv_name.setText("藏宝精灵");
				// Shows the time the push was received, not a time from the payload.
				tvMsgTime.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(System
						.currentTimeMillis())));
				// A count of 1 names the box type taken from crazyTreasureSimpleInfo.type, a
				// larger count names none, and 0 or less leaves the header detached and info
				// unchanged.
				if (t35Req.cTreasureNum > 0) {
					if (t35Req.cTreasureNum == 1) {
						tvMsgContent.setText("侦测到附近有"
								+ CrazyTreasureType
										.getCrazyTreasureType(t35Req.crazyTreasureSimpleInfo.type.byteValue())
										.getName() + "宝箱，快打开看看吧！");
					} else {
						tvMsgContent.setText("侦测到附近有多个宝箱，快打开看看吧");
					}
					info = t35Req.crazyTreasureSimpleInfo;
					listView.addHeaderView(view);
					isClick = true;
					// Sent only after the header is attached and isClick is reset.
					MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_SEARCH_TREASURE_CLICK);
				}
				break;
			case GlobalConstant.EVENT_MSG_TREASURE_COMMENT:
				// Comment payloads are only stored and logged; they do not reload the list.
				s39Req = (S39Req) msg.obj();
				Logger.i("RecentListFragment treasure comment:" + s39Req);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// The instanceof check skips any row that is not a MsgThreader, including null, and
		// threads without a role are ignored.
		Role g =(Role)parent.getItemAtPosition(position);
		if(g instanceof MsgThreader) {
			MsgThreader one =(MsgThreader)g;
		if (one.mRole() != null) {
			// System messages open SysMsgActivity whatever the chat type.
			if (one.msg().getMsg_type() == MsgType.MSG_SYSTEM) {
				SysMsgActivity.startActivity(getActivity());
			} else {
				switch (one.getChatType()) {
				case CHAT_ACTIVE:
					ActiveChatActivity.startActivity(getActivity(), one.mRole().getId());
					break;
				case CHAT_GROUP:
				case CHAT_SQUARE:
				case CHAT_BOARD:
				case CHAT_ASSERT:
					MapChatActivity.startActivity(getActivity(), one.mRole());
					break;
				case CHAT_PERSON:
					// Gift messages always open the chat; other personal threads open the chat
					// only for a friend, otherwise the profile of the conversation user.
					if (one.msg().getMsg_type() == MsgType.MSG_GIFT) {
						MapChatActivity.startActivity(getActivity(), one.mRole());
					} else {
						if (UserMapCache.getInstance().isFriend(one.getConversationUId())) {
							MapChatActivity.startActivity(getActivity(), one.mRole());
						} else {
							UserInfoActivity.startUserActivity(getActivity(), one.getConversationUId());
						}
					}
					break;
				// Push-style threads open AsFriendsActivity filtered by the matching SnsType.
				case CHAT_TOP:
					AsFriendsActivity.startActivity(getActivity(), SnsType.Push);
					break;
				case CHAT_ZAN:
					AsFriendsActivity.startActivity(getActivity(), SnsType.Push_Zan);
					break;
				case CHAT_VISIT:
					AsFriendsActivity.startActivity(getActivity(), SnsType.Push_Visit);
					break;
				case CHAT_TREASURE:
					AsFriendsActivity.startActivity(getActivity(), SnsType.Push_Treasure);
					break;
				default:
					break;
				}
			}
		}
	  }
	}

	/**
	 * A full reload of the thread list, not just a count update; every unread-related event goes
	 * through here.
	 */
	public void updateUnread() {
		loadData();
	}
}
