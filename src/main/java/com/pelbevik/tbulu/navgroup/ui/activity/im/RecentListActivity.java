/*
 * Fragment that lists recent conversations from CircleMsgCache above a system-message row and
 * opens a chat or a user profile on tap. _onResume refreshes the unread state and the list, then
 * registers mEventReceiver on MessageBus so that new messages and role deletions refresh them
 * again. onPause while hidden, onStop and onDestroy all run onBackPressed, which empties and
 * destorys the adapter and unregisters the receiver. The same list is rebuilt through
 * updateUnread, which must run after initViews has set the views it uses.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.MsgThreader;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.CircleMsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.ChatPActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.SysMsgActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.List;

/**
 * 最近消息列表
 */
public class RecentListActivity extends BaseFragment implements AdapterView.OnItemClickListener {

	private RoleListAdapter listAdapter;
	
	private ListView listView;
	private View ll_system_msg,ic_havamsg;

	
	@Override
	protected String getPageTag() {
		return "消息页签";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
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
		updateUnread();
		listenData();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Teardown runs here only while the fragment is hidden; a visible fragment keeps its list
		// and its registration until onStop.
		if(isHidden()){
			onBackPressed();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		onBackPressed();
	}
	
	/**
	 * Shared teardown for several lifecycle calls. The null check covers calls made before
	 * initViews created the adapter, and unregistering runs either way.
	 */
	public void onBackPressed(){
		if(listAdapter !=null){
			listAdapter.removeAll();
			listAdapter.destory();
		}
		unlistenData();
	}
	
	@Override
	public void onDestroy() {
		onBackPressed();
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		setTabMode();
		
		listView = (ListView) getViewById(R.id.recentList);
		listAdapter = new RoleListAdapter(getActivity(),listView,null,false,false,true);
		ll_system_msg = getViewById(R.id.ll_system_msg);
		// The marker is looked up inside the system-message row, so updateUnread can show or hide
		// it apart from the row itself.
		ic_havamsg = ll_system_msg.findViewById(R.id.ic_havamsg);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		// This is the same view as ll_system_msg, looked up again, and tapping it opens
		// SysMsgActivity.
		getViewById(R.id.ll_system_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SysMsgActivity.startActivity(getActivity());
			}
		});
	}

	private void loadData() {
		// The list may be null. The adapter gets it unchanged, and the empty-state view is shown
		// for both null and an empty list.
		List<MsgThreader> list = CircleMsgCache.getInstance().getThreadList();
		listAdapter.setRecenters(list);
		if (list == null || list.size() == 0) {
			listAdapter.showNoDate(false);
		}
	}

	// Bus tags: EVENT_MSG_UNREAD_CHANGE carries the chat type of a new message, EVENT_ROLE_DELETED signals a system message change
	private void listenData() {
		// This runs on every _onResume and is paired with unlistenData in onBackPressed, so both
		// calls must pass the same two tags.
		MessageBus.getBusFactory().register(mEventReceiver, new Integer[] { 
				GlobalConstant.EVENT_MSG_UNREAD_CHANGE,
				GlobalConstant.EVENT_ROLE_DELETED
				});
	}

	private void unlistenData() {
		MessageBus.getBusFactory().unregister(mEventReceiver, new Integer[] { 
				GlobalConstant.EVENT_MSG_UNREAD_CHANGE,
				GlobalConstant.EVENT_ROLE_DELETED
				});
	}

	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {

		private static final long serialVersionUID = 2477510284535233666L;

		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
				case GlobalConstant.EVENT_ROLE_DELETED:
					updateUnread();
					break;
				case GlobalConstant.EVENT_MSG_UNREAD_CHANGE:
					// message.obj is cast to ChatType. An update carrying CHAT_ACTIVE does not
					// refresh the list; any other chat type does.
					ChatType chatType = (ChatType) message.obj();
					if (chatType != ChatType.CHAT_ACTIVE) {
						updateUnread();
					}
					break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Role role = (Role) parent.getItemAtPosition(position);
		if (role instanceof MsgThreader) {
			MsgThreader one = (MsgThreader) role;
			
			// A thread without a role is ignored, so a tap on it does nothing.
			if (one.mRole() == null) {
				return;
			}
			// For a User who is not isAssienter, the chat opens only if the thread's message is a
			// gift or the user is a friend; otherwise that user's profile opens. Other roles
			// always go straight to the chat.
			if (!one.mRole().isAssienter() && one.mRole() instanceof User) {
				if(one.msg().getMsg_type() == MsgType.MSG_GIFT || 
						UserMapCache.getInstance().isFriend(one.getConversationUId())){
					ChatPActivity.startActivity(getActivity(), one.mRole());//聊天页面
				}else{
					UserInfoActivity.startUserActivity(getActivity(), one.getConversationUId());
				}
			} else {
					ChatPActivity.startActivity(getActivity(), one.mRole());
			}
		}
	}

	public void updateUnread() {
		// The system row is hidden entirely when there are no system messages, and its marker
		// shows only when one is unread. loadData then reloads the conversation list, so one call
		// refreshes both.
		ll_system_msg.setVisibility(CircleMsgCache.getInstance().haveSysMsg() ? View.VISIBLE : View.GONE);
		ic_havamsg.setVisibility(CircleMsgCache.getInstance().isSysUnread() ? View.VISIBLE : View.GONE);
		loadData();
	}
	
}
