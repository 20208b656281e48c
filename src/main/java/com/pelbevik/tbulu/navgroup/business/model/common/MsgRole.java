/*
 * Wraps one message as a Role so lists can show it with a name and an avatar. The chat and host
 * type always come from the message. Identity and display data come from the role bound with
 * bindRole. Until a role is bound, the id falls back to the conversation id and the name to the
 * sender name. Avatar and user fall back to 0 or null, the pinyin name to an empty string, and
 * isPrivate to false.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;

/**
 * 列表中的一条消息和与它有关的角色(发送者或所属的群、活动);显示的名字和头像取自角色
 */
public class MsgRole extends Role {
	private static final long serialVersionUID = 1L;

	protected Msg msg;
	/**
	 * Null until bindRole is called, and every override checks it before use.
	 */
	protected Role mRole;

	public MsgRole(Msg msg) {
		this.msg = msg;
	}

	public Msg msg() {
		return msg;
	}

	public Role mRole() {
		return mRole;
	}

	public void bindRole(Role role) {
		this.mRole = role;
	}

	@Override
	public HostType getHostType() {
		return msg.getHostType();
	}

	@Override
	public ChatType getChatType() {
		return msg.getChat_type();
	}

	public String getContent() {
		return msg.getSimpleContent();
	}

	@Override
	public long getId() {
		// Without a bound role, the conversation id stands in, so items still have a usable id.
		return mRole != null ? mRole.getId() : msg.getConversationId();
	}

	@Override
	public long getAvater() {
		return mRole != null ? mRole.getAvater() : 0;
	}

	@Override
	public User getUser() {
		return mRole != null ? mRole.getUser() : null;
	}

	@Override
	public String getDisplayName() {
		// Falls back to the sender name carried in the message.
		return mRole != null ? mRole.getDisplayName() : msg.getSendName();
	}

	@Override
	public int getDefaultAvatarId() {
		return mRole != null ? mRole.getDefaultAvatarId() : 0;
	}

	@Override
	public String getPYName() {
		return mRole != null ? mRole.getPYName() : "";
	}

	@Override
	public boolean isPrivate() {
		return mRole != null && mRole.isPrivate();
	}
}
