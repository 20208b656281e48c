/*
 * Writes the request that sets a team administrator: the inherited part, the 8-byte team id, the
 * 8-byte user id, then one byte from the level's getValue.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.ManagerType;

import java.nio.ByteBuffer;

/**
 * 
 * <p>设置订单关联的分组的管理员请求结构</p>
 */
public class O72Req extends AbstractReq {

	private long teamId;// 分组标识
	private long userId; // 用户标识
	/**
	 * Has no default, so setLevel must run before objectToBuffer, which calls getValue on it.
	 */
	private ManagerType level;// 管理员等级

	public O72Req() {
		super((byte) 0x4f, (byte) 0x48);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(teamId);
		buf.putLong(userId);
		buf.put(level.getValue());
		dump();
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setLevel(ManagerType level) {
		this.level = level;
	}

}
