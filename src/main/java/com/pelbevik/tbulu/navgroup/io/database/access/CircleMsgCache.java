/*
 * A singleton view over MsgCache for the circle's conversation list. It holds no state of its own
 * and forwards every call to MsgCache, using the system account's id as the thread key for both
 * system-message queries.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.pelbevik.tbulu.navgroup.business.model.common.MsgThreader;
import com.pelbevik.tbulu.navgroup.business.model.role.Systemer;

import java.util.List;

/**
 * 圈子的会话列表: 取自MsgCache的会话
 */
public class CircleMsgCache {

	private static final CircleMsgCache instance = new CircleMsgCache();

	public static CircleMsgCache getInstance() {
		return instance;
	}

	public List<MsgThreader> getThreadList() {
		return MsgCache.getInstance().getThreadList();
	}

	/** 是否有系统消息的会话 */
	public boolean haveSysMsg() {
		// Asks MsgCache whether the system account's thread is unread, keyed by the Systemer id.
		return MsgCache.getInstance().isThreadUnread(Systemer.getInstance().getId());
	}

	/** 系统消息是否有未读 */
	public boolean isSysUnread() {
		return MsgCache.getInstance().getThreadUnreadNum(Systemer.getInstance().getId()) > 0;
	}
}
