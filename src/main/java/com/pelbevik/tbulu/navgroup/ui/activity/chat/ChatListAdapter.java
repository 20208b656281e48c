/*
 * Adapts a list of chat messages into rows, choosing an active-chat or a plain chat row layout by
 * whether the conversation's group is an Active. Each row's sender comes from the logged-in role
 * for outgoing messages, or from the RoleTaskManager cache for incoming ones, and the row view is
 * tagged with the sender's role tag. When the manager later finishes loading a role, onLoadFinish
 * uses that tag to find the visible row and rebind its user view. Finished image loads and role
 * loads both trigger notifyDataSetChanged, and onDestory releases both loaders and empties the
 * list.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.RoleTaskManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.GroupBase;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.ActiveChatItemView;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatItemView;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

/**
 * 聊天记录列表适配器
 */
public class ChatListAdapter extends LoadableListAdapter<Msg> implements ListViewImgLoder.OnLoadFinishedListener,RoleTaskManager.OnLoadFinish
{
	private FiledImgLoader imageLoader;
	private ListView mListView;
	/**
	 * Holds the message bound by the latest getView call, overwritten on every row.
	 */
	private Msg item;
	private User mSendRole;
	/**
	 * The conversation's group, or null; when null, rows get id 0 and a null host type.
	 */
	private GroupBase mGroupId;
	private RoleTaskManager mRoleManager;
	/**
	 * 
	 * @param context
	 * @param listView
	 * @param groupId 会话所在的群组，用于加载人的信息，可为空。
	 * @param onRefreshListener
	 */
	public ChatListAdapter(Context context, ListView listView,GroupBase groupId,OnRefreshListener onRefreshListener)
	{
		// No loading view is supplied, and the final flag is true only when no refresh listener is
		// given.
		super(context, listView, null, onRefreshListener, onRefreshListener == null);
		mListView = listView;
		imageLoader = new FiledImgLoader(listView);
		mSendRole = LocalAccountManager.getInstance().getLoggedAccountRole();
		mGroupId = groupId;
		if (groupId != null) {
			// With a group, role lookups are scoped to that group's id and host type; otherwise
			// the manager is built with the listener alone.
			mRoleManager = new RoleTaskManager(groupId.getId(), groupId.getHostType(), this);
		}else {
			mRoleManager = new RoleTaskManager(this);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			// The layout is picked only on first inflation, so recycled views keep the type chosen
			// by the group type at that time.
			if (mGroupId instanceof Active) {
				convertView = inflater.inflate(R.layout.listitem_active_chat, null);
			}else {
				convertView = inflater.inflate(R.layout.listitem_chat, null);
			}
		}
		item = getItem(position);
		// Bind dispatches on the inflated view's class, so the two layouts must have ChatItemView
		// and ActiveChatItemView as their roots.
		if (convertView instanceof ChatItemView) {
			((ChatItemView)convertView).bindData(item, imageLoader, mRoleManager, item.isTo() ? mSendRole : getCacheUser(convertView, item.send_uid), mGroupId!=null?mGroupId.getId():0L, mGroupId!=null?mGroupId.getHostType():null, this);
		}else {
			((ActiveChatItemView)convertView).bindData(isOneDay(position), item, imageLoader, mRoleManager, item.isTo() ? mSendRole : getCacheUser(convertView, item.send_uid), mGroupId, this);
		}
		return convertView;
	}

	/**
	 * Releases the image loader and role manager and clears all items, so call it once when the
	 * screen is torn down.
	 */
	public void onDestory()
	{
		imageLoader.destory();
		mRoleManager.destroy();
		removeAll();
	}
	public void updateUser(){
		notifyDataSetChanged();
	}
	
	/**
	 * Tags the row with the sender's role tag before the lookup, so a role that arrives later can
	 * find this row through findViewWithTag in onLoadFinish.
	 */
	private Role getCacheUser(View view, long fromUid) {
		view.setTag(Role.getRoleTag(fromUid));
		return mRoleManager.get(fromUid);
	}
	
	/**
	 * 获取列表最后一条数据
	 */
	@Override
	public Msg getLastMsg(){
		return getCount()>0?getItem(getCount()-1):null;
	}
	
	/**
	 * 初始化第一个未读
	 */
	public int setFirstUnreadIndex(){
		int firstUnread = getCount();
		Msg messageInfo;
		for (int i = 0; i < getCount(); i++) {
			messageInfo = getItem(i);
			if (!messageInfo.is_read) {
				firstUnread = i;
				break;
			}
		}
		return firstUnread;
	}
	
	/**
	 * @param position
	 * @return 最后一条或下一条消息带时间分隔时为 true
	 */
	public boolean isOneDay(int position) {
		// For five items, position 4 gives true and position 2 returns item 3's isTimeSpilt;
		// positions beyond the end fall through to false.
		if (position == getCount()-1) {
			return true;
		}else if (position+1 < getCount()) {
			return getItem(position+1).isTimeSpilt;
		}
		return false;
	}

	@Override
	public void onLoadFinish(Role user) {
		if (user != null) {
			View view = mListView.findViewWithTag(user.getRoleTag());
			// Only a row that is still visible and still carries this role's tag is rebound
			// directly; the notifyDataSetChanged that follows also refreshes any other rows for
			// the same sender.
			if (view != null && view.getVisibility() == View.VISIBLE) {
				if (view instanceof ChatItemView) {
					ChatItemView chatItemView = (ChatItemView)view;
					chatItemView.bindUserView(user,imageLoader,this);
				}else if (view instanceof ActiveChatItemView) {
					ActiveChatItemView chatItemView = (ActiveChatItemView)view;
					chatItemView.bindUserView(user,imageLoader,this);
				}
			}
			notifyDataSetChanged();
		}		
	}

	@Override
	public void onFinish(long indexId, Bitmap bitmap) {
		notifyDataSetChanged();
	}

	@Override
	protected String getTargetName()
	{
		return "消息";
	}

}
