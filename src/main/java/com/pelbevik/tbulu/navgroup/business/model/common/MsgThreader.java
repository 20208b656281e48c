/*
 * Represents one conversation in a list: its latest message, its message count and its unread
 * count. The constructor counts its first message as unread if it isn't read. bindMsg adds each
 * further message, and allRead, decRead and setUnreadNum adjust the unread count as messages are
 * read.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;

/**
 * 一个会话: 最后一条消息、会话的角色和未读数
 */
public class MsgThreader extends MsgRole {
	private static final long serialVersionUID = 1L;

	private int unreadNum;
	/** 会话中已有的消息数 */
	private int size = 1;

	public MsgThreader(Msg msg) {
		super(msg);
		if (!msg.is_read)
			unreadNum = 1;
	}

	/** 新的消息成为最后一条消息,未读时未读数加一 */
	public void bindMsg(Msg one) {
		// An older message is counted but does not replace the latest. Equal times let the
		// later-bound message win.
		if (msg == null || one.getTime() >= msg.getTime())
			msg = one;
		if (!one.is_read)
			unreadNum++;
		size++;
	}

	public int size() {
		return size;
	}

	public void allRead() {
		unreadNum = 0;
		// Only the latest message is marked read. The other messages' flags are not touched.
		msg.is_read = true;
	}

	/** 一条未读消息已读 */
	public void decRead() {
		if (unreadNum > 0)
			unreadNum--;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int num) {
		unreadNum = num;
	}

	public boolean haveUnreadable() {
		return unreadNum > 0;
	}

	public String getUnreadText() {
		// For example, 150 unread shows as "99+", while 42 shows as "42".
		return unreadNum > 99 ? "99+" : String.valueOf(unreadNum);
	}

	public ChatType getChat_type() {
		return msg.getChat_type();
	}

	public long getConversationId() {
		return msg.getConversationId();
	}

	/** 单聊的对方用户id */
	public long getConversationUId() {
		// Returns the same value as getConversationId.
		return msg.getConversationId();
	}

	public boolean isSystemMsg() {
		return msg.isSystemMsg();
	}

	/** 最后一条消息的时间 */
	public String getTime() {
		return DateUtil.getTimeFormat(msg.getTime());
	}
}
