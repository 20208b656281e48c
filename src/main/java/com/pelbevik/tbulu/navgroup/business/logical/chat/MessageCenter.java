package com.pelbevik.tbulu.navgroup.business.logical.chat;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.DataObserver;
import com.pelbevik.tbulu.navgroup.business.logical.common.DataObserverManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.UnReader;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgDB;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 消息中心 */
public class MessageCenter extends BaseManager
{

	private static final String TAG = "MessageCenter";

	private static MessageCenter instance;

	public static MessageCenter getInstance()
	{
		if (instance == null)
		{
			instance = new MessageCenter();
		}
		return instance;
	}

	private CopyOnWriteArrayList<NotifyListener<UnreadNum>> mUnreadNumListeners = new CopyOnWriteArrayList<NotifyListener<UnreadNum>>();

	private long mMapMsgGroupId;
	private NotifyListener<Msg> mMapMsgListener;

	private MessageCenter()
	{

	}

	@Override
	public void init()
	{
		mUnreadNumListeners.clear();
		DataObserverManager.getInstance().registerObserver(new DataObserver(TAG, "event.MSG_UNREAD_CHANGE") {
            @Override
            public void onChange()
            {
            	notifyUnreadListener();
            }
        });
	}

	@Override
	public void destory()
	{
		 DataObserverManager.getInstance().unregisterObserver("event.MSG_UNREAD_CHANGE", TAG);
	}

	public void registerMapMsgListener(long gid, NotifyListener<Msg> listen)
	{
		mMapMsgGroupId = gid;
		mMapMsgListener = listen;
	}

	public void unregisterMapMsgListener()
	{
		mMapMsgGroupId = 0;
		mMapMsgListener = null;
	}

	public void registerUnreadNumListener(NotifyListener<UnreadNum> listen)
	{
		if (listen != null && !mUnreadNumListeners.contains(listen))
		{
			mUnreadNumListeners.add(listen);
		}
	}

	public void unregisterUnreadNumListener(NotifyListener<UnreadNum> listen)
	{
		if (listen != null && mUnreadNumListeners.contains(listen))
		{
			mUnreadNumListeners.remove(listen);
		}
	}

	public boolean handleMapMsg(Msg msg, boolean checkable)
	{
		boolean handled = false;
		boolean notify = (mMapMsgGroupId > 0) && (mMapMsgListener != null)
				&& (msg.getChat_type() == ChatType.CHAT_GROUP) && (msg.reci_uid == mMapMsgGroupId);
		if (notify)
		{
			if (!checkable)
			{
				callback(MSG_NOTIFY_ON_SUCCEED, mMapMsgListener, msg);
			}
			handled = true;
		}
		return handled;
	}

	public synchronized boolean addSystemMsg(ChatType chat_type, long send_uid, String send_name, long reci_uid,
			String content, int msg_key, byte[] serial_obj)
	{
		Msg msg = new Msg(MsgType.MSG_SYSTEM, chat_type);
		msg.send_uid = send_uid;
		msg.send_name = send_name;
		msg.reci_uid = reci_uid;
		msg.msg_statu = MsgStatu.STATU_FINISH;
		msg.content = content;
		msg.msg_key = msg_key;
		if (serial_obj != null && serial_obj.length > 0)
		{
			msg.serial_obj = serial_obj;
		}
		boolean saved = false;
		if (!MsgDB.getInstance().isSameReq(send_uid, content))
		{
			MessageManager.getInstance().saveMessage(msg, null);
			if (MySetting.getInstance().isAudioTipMsg())
			{
				MediaManager.getInstace(MainApplication.getContext()).playMsgNotify(msg.getMsgNotifyRid());
			}
			saved = true;
		}

		return saved;
	}

	public void setReadAsyn(long fuid, long guid, boolean is_chat_page, boolean isSignleMsg)
	{
		MessageManager.getInstance().updateReadAsyn(fuid, guid, is_chat_page, isSignleMsg);
	}

	public void getUnreadMsgList(final ChatType type, final boolean statu,
			UINotifyListener<List<UnReader>> listener)
	{
		ThreadHelper.executeWithCallback(new Executable<List<UnReader>>() {
			@Override
			public List<UnReader> execute() throws Exception
			{
				return MsgDB.getInstance().getMsgList(LocalAccountManager.getInstance().getUid(), type, statu, true,
						true);
			}
		}, listener);
	}

	public void getUnreadNumAsyn(final ChatType type, final boolean is_chat_page,
			NotifyListener<Integer> listener)
	{
		ThreadHelper.executeWithCallback(new Executable<Integer>() {
			@Override
			public Integer execute() throws Exception
			{
				return MsgDB.getInstance().getUnreadNum(LocalAccountManager.getInstance().getUid(), type, is_chat_page);
			}
		}, listener);
	}

	public void notifyUnreadListener()
	{
		if (!mUnreadNumListeners.isEmpty())
		{
			getUnreadNumAsyn(ChatType.CHAT_PERSON, false, new NotifyListener<Integer>() {
				@Override
				public void onSucceed(Integer unreadNum)
				{
					UnreadNum msg = new UnreadNum(ChatType.CHAT_PERSON, unreadNum);
					for (NotifyListener<UnreadNum> msgListen : mUnreadNumListeners)
					{
						callback(MSG_NOTIFY_ON_SUCCEED, msgListen, msg);
					}
				}
			});

			getUnreadNumAsyn(ChatType.CHAT_GROUP, false, new NotifyListener<Integer>() {
				@Override
				public void onSucceed(Integer unreadNum)
				{
					UnreadNum msg = new UnreadNum(ChatType.CHAT_GROUP, unreadNum);
					for (NotifyListener<UnreadNum> msgListen : mUnreadNumListeners)
					{
						callback(MSG_NOTIFY_ON_SUCCEED, msgListen, msg);
					}
				}
			});
		}
	}

	public static class UnreadNum
	{
		public ChatType type;
		public int unreadNum;

		public UnreadNum(ChatType type, int unreadNum)
		{
			this.type = type;
			this.unreadNum = unreadNum;
		}
	}
}
